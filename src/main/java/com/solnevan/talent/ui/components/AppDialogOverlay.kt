/*
 * Wraps caller content in a platform dialog window painted edge to edge with a scrim, placing the
 * content by the given alignment. The dismiss flags and callback go straight to the dialog, which
 * decides when to call onDismiss.
 */
package com.solnevan.talent.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.solnevan.talent.ui.theme.AppColor

/**
 * 全局非 M3 的自绘对话框外壳。
 *
 * - 使用 Android [Dialog] 窗口承载内容，内容铺满整个窗口。
 * - 不使用 M3 [androidx.compose.material3.Surface] / `AlertDialog` / `ModalDialog`
 *   等组件。
 * - 调用方提供遮罩色 [scrimColor]、对齐方式 [contentAlignment]、内部 [content]。
 */
@Composable
fun AppDialogOverlay(
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.Center,
    scrimColor: Color = AppColor.scrim,
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    content: @Composable BoxScope.() -> Unit,
) {
    // Turning off the platform default width lets the window span the screen, so the full-size
    // scrim is not limited to a narrow dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = dismissOnBackPress,
            dismissOnClickOutside = dismissOnClickOutside,
            usePlatformDefaultWidth = false,
        ),
    ) {
        // The caller modifier comes after the size and background, so padding passed in insets the
        // content while the scrim still fills the window.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(scrimColor)
                .then(modifier),
            contentAlignment = contentAlignment,
        ) {
            content()
        }
    }
}
