/*
 * Confirms a decline for a PendingInviteReject and sends it through ChatViewModel. The subtype
 * picks respondToInterview or respondToOffer, each called with accept false and the message's
 * unique id.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.runtime.Composable
import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatViewModel

/** Confirms rejecting a pending interview or offer invite; shows nothing when [reject] is null. */
@Composable
fun ChatPendingInviteRejectDialog(
    reject: PendingInviteReject?,
    viewModel: ChatViewModel,
    onDismiss: () -> Unit,
) {
    // Exiting early draws nothing while no invite is pending.
    val target = reject ?: return
    // On confirm, onDismiss runs after the decline call; on cancel, it runs alone.
    ChatInviteRejectConfirmDialog(
        isInterview = target is PendingInviteReject.Interview,
        onConfirm = {
            when (target) {
                is PendingInviteReject.Interview ->
                    viewModel.respondToInterview(target.interviewId, accept = false, messageUniqueId = target.messageUniqueId)
                is PendingInviteReject.Offer ->
                    viewModel.respondToOffer(target.offerId, accept = false, messageUniqueId = target.messageUniqueId)
            }
            onDismiss()
        },
        onDismiss = onDismiss,
    )
}
