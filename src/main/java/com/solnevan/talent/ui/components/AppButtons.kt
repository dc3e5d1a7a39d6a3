/*
 * Provides filled pill buttons in primary and danger colours plus a bottom action bar. Both public
 * buttons only pick a colour from enabled and delegate drawing and click handling to one private
 * AppFilledButton. The action bar wraps a full-width primary button in a card-coloured strip
 * padded above the system navigation bar.
 */
package com.solnevan.talent.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/** 主色实心按钮：默认 46dp 高、圆角 23dp；禁用时用主色禁用态且不响应点击。 */
@Composable
fun AppPrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    AppFilledButton(text, onClick, modifier, enabled, if (enabled) AppColor.primary else AppColor.primaryActionDisabled)
}

/** 危险操作按钮（如删除）：危险色实心。 */
@Composable
fun AppDangerButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // Disabled danger buttons use the soft danger colour rather than a separate disabled colour.
    AppFilledButton(text, onClick, modifier, enabled, if (enabled) AppColor.danger else AppColor.dangerSoft)
}

@Composable
private fun AppFilledButton(text: String, onClick: () -> Unit, modifier: Modifier, enabled: Boolean, color: Color) {
    // Radius 23dp is half the 46dp minimum height, so a button at minimum height is a full pill
    // and taller content keeps 23dp corners; clip precedes background so the colour is rounded,
    // and clickable(enabled = false) ignores taps.
    Box(
        modifier = modifier
            .heightIn(min = 46.dp)
            .clip(RoundedCornerShape(23.dp))
            .background(color)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 20.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The label colour does not change with enabled; only the background tells the states
        // apart.
        Text(text, color = AppColor.onPrimary, fontSize = AppTypography.size16, fontWeight = AppTypography.weightMedium)
    }
}

/** 页面底部操作栏：卡片底色，内含一个通栏主按钮，避开系统导航栏。 */
@Composable
fun AppBottomActionBar(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(AppColor.bgCard)
            .navigationBarsPadding()
            .padding(horizontal = 16.dp, vertical = 10.dp),
    ) {
        AppPrimaryButton(text = text, onClick = onClick, modifier = Modifier.fillMaxWidth(), enabled = enabled)
    }
}
