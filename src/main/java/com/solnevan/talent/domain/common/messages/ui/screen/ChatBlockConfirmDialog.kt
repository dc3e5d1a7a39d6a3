/*
 * Builds two confirmation dialogs on ChatCenterDialog: one for turning down an interview or
 * job-offer invitation, and one for adding a peer to or removing a peer from the blacklist. Each
 * dialog has a cancel button tied to onDismiss and a primary button tied to onConfirm.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun ChatInviteRejectConfirmDialog(
    isInterview: Boolean,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    ChatCenterDialog(
        title = if (isInterview) "拒绝面试邀请" else "拒绝录用邀约",
        onDismiss = onDismiss,
        content = {
            Text(
                text = if (isInterview) "确定拒绝这次面试邀请吗？" else "确定拒绝这次录用邀约吗？"
            )
        },
        actions = {
            ChatDialogButton("取消", onDismiss)
            ChatDialogButton("拒绝", onConfirm, primary = true)
        }
    )
}

@Composable
fun ChatBlockConfirmDialog(
    peerName: String,
    isBlacklisted: Boolean,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // A blank or whitespace-only name falls back to a generic word for the other party, so the
    // message never shows an empty gap.
    val displayName = peerName.ifBlank { "对方" }
    // isBlacklisted chooses the opposite action: true offers removal and false offers adding.
    ChatCenterDialog(
        title = if (isBlacklisted) "移出黑名单" else "加入黑名单",
        onDismiss = onDismiss,
        content = {
            Text(
                text = if (isBlacklisted) {
                    "移出黑名单后，可以继续和 $displayName 联系。"
                } else {
                    "加入黑名单后，将无法继续和 $displayName 互相联系。"
                }
            )
        },
        actions = {
            ChatDialogButton("取消", onDismiss)
            ChatDialogButton("确认", onConfirm, primary = true)
        }
    )
}
