/*
 * Draws a short single-line label on a rounded, page-colored background, and exposes a shared
 * spacing value for laying tags out.
 */
package com.solnevan.talent.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

val AppInfoTagSpacing: Dp = 8.dp

@Composable
fun AppInfoTag(
    text: String,
    modifier: Modifier = Modifier,
) {
    // Clipping comes before the background so the fill follows the 3dp corners, and padding comes
    // last so it insets the text inside that fill.
    Text(
        text = text,
        modifier = modifier
            .clip(RoundedCornerShape(3.dp))
            .background(AppColor.bgPage)
            .padding(horizontal = 6.dp, vertical = 3.dp),
        color = AppColor.textSub,
        fontSize = AppTypography.size12,
        lineHeight = AppTypography.size12,
        maxLines = 1,
    )
}
