/*
 * Shows an account action sheet while visible is true: the company switch action appears only when
 * showSwitchCompany is true, and then the identity switch and logout actions always follow in that
 * order.
 */
package com.solnevan.talent.domain.recruiter.register.ui.screen

import androidx.compose.runtime.Composable
import com.solnevan.talent.ui.components.AppActionSheet
import com.solnevan.talent.ui.components.AppActionSheetAction

@Composable
fun RecruiterRegisterExitSheet(
    visible: Boolean,
    showSwitchCompany: Boolean = true,
    onDismiss: () -> Unit,
    onSwitchCompany: () -> Unit,
    onSwitchIdentity: () -> Unit,
    onExit: () -> Unit
) {
    AppActionSheet(
        show = visible,
        actions = buildList {
            // When showSwitchCompany is false the sheet has two actions instead of three.
            if (showSwitchCompany) {
                add(AppActionSheetAction("切换公司", onSwitchCompany))
            }
            add(AppActionSheetAction("切换到个人端", onSwitchIdentity))
            add(AppActionSheetAction("退出登录", onExit))
        },
        onDismiss = onDismiss,
        cancelTextColor = regMuted,
        dividerColor = regLine
    )
}
