package com.solnevan.talent.domain.common.messages.ui.viewmodel

/**
 * Sealed, so a `when` over these effects can be exhaustive without an else branch; adding a
 * subtype makes every such handler cover it.
 */
sealed class ChatInterviewDetailEffect {
    data class Dial(val phoneNumber: String) : ChatInterviewDetailEffect()
    data class OpenChat(val conversationId: Int, val peerUserId: Int, val peerName: String) : ChatInterviewDetailEffect()
    data class OpenOffer(val offerId: Int) : ChatInterviewDetailEffect()
    data class OpenReinvite(val conversationId: Int, val peerUserId: Int, val peerName: String, val peerJobId: Int) : ChatInterviewDetailEffect()
    data object RequestCheckIn : ChatInterviewDetailEffect()
    data class WriteCalendar(
        val interviewId: Int,
        val title: String,
        val description: String,
        val startMillis: Long,
    ) : ChatInterviewDetailEffect()
    data class OpenOfferPreview(val interviewId: Int) : ChatInterviewDetailEffect()
}
