/*
 * Renders a bottom action sheet inside AppBottomSheetScaffold: each action becomes a full-width
 * tappable row, followed by a colored gap and a cancel row. Visibility and dismissal are driven by
 * show and onDismiss. Tapping an action calls only its own onClick, so hiding the sheet afterwards
 * is up to the caller.
 */
package com.solnevan.talent.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * 业务级操作表操作项
 */
data class AppActionSheetAction(
    val text: String,
    val onClick: () -> Unit
)

/**
 * 业务级操作表，统一底部弹组件样式。
 */
@Composable
fun AppActionSheet(
    show: Boolean,
    actions: List<AppActionSheetAction>,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    cancelText: String = "取消",
    actionTextColor: Color = AppColor.textMain,
    cancelTextColor: Color = AppColor.placeholder,
    dividerColor: Color = AppColor.line
) {
    /**
     * Remembered so the same source survives recomposition; with indication = null, taps on the
     * panel show no ripple.
     */
    val interactionSource = remember { MutableInteractionSource() }
    AppBottomSheetScaffold(
        visible = show,
        onDismiss = onDismiss,
        // 面板自身吞掉点击且无点击反馈
        modifier = modifier
            .clip(RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
            .clickable(interactionSource = interactionSource, indication = null) {},
        cornerRadius = 8.dp,
        scrimColor = AppColor.scrim,
        showDragHandle = true
    ) {
        actions.forEachIndexed { index, action ->
            AppActionSheetRow(
                text = action.text,
                color = actionTextColor,
                modifier = Modifier.height(54.dp),
                onClick = action.onClick
            )
            // Dividers go only between rows: with three actions, lastIndex is 2, so dividers
            // follow indices 0 and 1 and none follows the last row.
            if (index < actions.lastIndex) {
                HorizontalDivider(thickness = 0.7.dp, color = dividerColor)
            }
        }
        // The gap visually separates the cancel row from the action list.
        AppActionSheetGap(height = 10.dp, color = AppColor.bgInput)
        // Cancel reuses the onDismiss given to the scaffold, so it closes the sheet through the
        // same callback.
        AppActionSheetRow(
            text = cancelText,
            color = cancelTextColor,
            modifier = Modifier.height(54.dp),
            onClick = onDismiss
        )
    }
}

// --- ActionSheet 布局原语 ---

@Composable
fun AppActionSheetRow(
    text: String,
    color: Color,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The caller's modifier is applied after background and clickable, so a height passed in sizes
    // the whole tappable row.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColor.bgCard)
            .clickable(onClick = onClick)
            .then(modifier),
        contentAlignment = Alignment.Center
    ) {
        Text(text = text, color = color, fontSize = AppTypography.size16)
    }
}

@Composable
fun AppActionSheetGap(height: androidx.compose.ui.unit.Dp, color: Color) {
    Box(modifier = Modifier.fillMaxWidth().height(height).background(color))
}
