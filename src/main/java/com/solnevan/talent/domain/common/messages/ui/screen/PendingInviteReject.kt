/*
 * Models two reject kinds, interview or offer, each carrying its own id plus a message unique id.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

sealed class PendingInviteReject {
    data class Interview(
        val interviewId: Int,
        val messageUniqueId: String
    ) : PendingInviteReject()

    data class Offer(
        val offerId: Int,
        val messageUniqueId: String
    ) : PendingInviteReject()
}
