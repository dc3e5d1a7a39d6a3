/*
 * A rounded primary button for resume edit pages. It is a Box clipped to 8 dp corners, filled with
 * the primary colour when enabled and the disabled colour otherwise, with white semibold centered
 * text.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import androidx.compose.ui.unit.dp

/** 简历编辑页底部的主按钮；禁用时换成禁用色且不响应点击。 */
@Composable
fun ResumeEditPrimaryButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // Clip comes before background so the fill takes the rounded shape. Clickable comes after the
    // clip, so its ripple is clipped too, and enabled=false turns clicks off.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .background(if (enabled) AppColor.primary else AppColor.disabled)
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The text stays white in both states; only the fill colour changes.
        Text(text, color = Color.White, fontSize = AppTypography.size17, fontWeight = AppTypography.weightSemiBold)
    }
}
