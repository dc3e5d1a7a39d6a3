/*
 * Builds the chat's more-actions bottom sheet, where each row hands its tap to the matching
 * callback and the three flags choose which rows appear and how the blacklist row is labelled.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.runtime.Composable

@Composable
internal fun ChatMoreActionsDialog(
    title: String,
    isRecruiter: Boolean,
    canShieldCompany: Boolean,
    isBlacklisted: Boolean,
    onReport: () -> Unit,
    onBlock: () -> Unit,
    onShieldCompany: () -> Unit,
    onCandidateNote: () -> Unit,
    onCandidateTags: () -> Unit,
    onDismiss: () -> Unit
) {
    ChatBottomSheetDialog(title = title, onDismiss = onDismiss) {
        ChatBottomSheetActionRow("举报对方", onClick = onReport)
        if (canShieldCompany) {
            ChatBottomSheetActionRow("屏蔽该企业", onClick = onShieldCompany)
        }
        // One row covers both add and remove, and onBlock gets no flag, so the caller must check
        // its own blacklist state to act.
        ChatBottomSheetActionRow(
            text = if (isBlacklisted) "移出黑名单" else "加入黑名单",
            onClick = onBlock
        )

        // Candidate note and tag rows are shown only to recruiters.
        if (isRecruiter) {
            ChatBottomSheetActionRow("备注/跟进状态", onClick = onCandidateNote)
            ChatBottomSheetActionRow("候选人标签", onClick = onCandidateTags)
        }
    }
}
