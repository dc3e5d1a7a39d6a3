/*
 * Declares every one-off action the chat interview detail screen can be told to perform as a
 * sealed hierarchy, so a when over ChatInterviewDetailEffect can be exhaustive without an else
 * branch. Data classes carry what their action needs, such as ids, names, a phone number or map
 * coordinates, while data objects carry nothing.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

sealed class ChatInterviewDetailEffect {
    data class Dial(val phoneNumber: String) : ChatInterviewDetailEffect()
    data class OpenChat(val conversationId: Int, val peerUserId: Int, val peerName: String) : ChatInterviewDetailEffect()
    data class OpenOffer(val offerId: Int) : ChatInterviewDetailEffect()
    data class OpenReinvite(val conversationId: Int, val peerUserId: Int, val peerName: String, val peerJobId: Int) : ChatInterviewDetailEffect()
    data object RequestCheckIn : ChatInterviewDetailEffect()
    /**
     * Carries the interview id with the event's title, description and a start time as a Long in
     * milliseconds; no end time or duration is included.
     */
    data class WriteCalendar(
        val interviewId: Int,
        val title: String,
        val description: String,
        val startMillis: Long,
    ) : ChatInterviewDetailEffect()
    data class OpenOfferPreview(val interviewId: Int) : ChatInterviewDetailEffect()
    data object RequestLocation : ChatInterviewDetailEffect()
    data class OpenMap(val latitude: Double, val longitude: Double) : ChatInterviewDetailEffect()
    data class DialPhone(val phone: String) : ChatInterviewDetailEffect()
    data object ShowNoShowInstructions : ChatInterviewDetailEffect()
    data class OpenOfferDraft(val interviewId: Int) : ChatInterviewDetailEffect()
    data class OpenChatWith(val userId: Int, val identity: Int, val displayName: String) : ChatInterviewDetailEffect()
    data object OpenAiScreenQuestions : ChatInterviewDetailEffect()
    data object OpenAiPractice : ChatInterviewDetailEffect()
    data object OpenReviewResult : ChatInterviewDetailEffect()
    data object EvaluateSubmitted : ChatInterviewDetailEffect()
    data class OpenReinviteForm(val targetUserId: Int, val targetIdentity: Int, val displayName: String, val interviewId: Int) : ChatInterviewDetailEffect()
    /**
     * Carries its text as a one-off event, separate from the toastMessage field kept in
     * ChatInterviewDetailUiState.
     */
    data class ShowToast(val message: String) : ChatInterviewDetailEffect()
}
