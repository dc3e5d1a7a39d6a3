/*
 * Builds a two-action sheet: the first action calls onSwitchIdentity and the second calls onExit.
 * Whether it shows, and what happens on dismissal, are left to the caller through visible and
 * onDismiss.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.runtime.Composable
import com.solnevan.talent.ui.components.AppActionSheet
import com.solnevan.talent.ui.components.AppActionSheetAction

@Composable
fun ResumeRegisterExitSheet(
    visible: Boolean,
    onDismiss: () -> Unit,
    onSwitchIdentity: () -> Unit,
    onExit: () -> Unit
) {
    AppActionSheet(
        show = visible,
        actions = listOf(
            AppActionSheetAction("切换到招聘端", onSwitchIdentity),
            AppActionSheetAction("退出登录", onExit)
        ),
        onDismiss = onDismiss,
        dividerColor = registerLine
    )
}
