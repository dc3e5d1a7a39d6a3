package com.solnevan.talent.domain.common.messages.ui.component

import androidx.compose.runtime.Composable
import com.solnevan.talent.ui.components.AppActionSheet
import com.solnevan.talent.ui.components.AppActionSheetAction

/**
 * 消息页右上角“更多”面板：常用语设置与打招呼语设置两项，均先由调用方关闭面板再跳转。
 */
@Composable
fun MessageSettingsPanel(
    visible: Boolean,
    isRecruiter: Boolean,
    onDismiss: () -> Unit,
    onPrimaryOption: () -> Unit,
    onSecondaryOption: () -> Unit,
) {
    AppActionSheet(
        show = visible,
        actions = listOf(
            AppActionSheetAction("常用语设置", onPrimaryOption),
            AppActionSheetAction(if (isRecruiter) "招呼语设置" else "打招呼语设置", onSecondaryOption),
        ),
        onDismiss = onDismiss,
    )
}
