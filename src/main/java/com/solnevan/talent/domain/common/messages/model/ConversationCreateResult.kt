/*
 * Models the server's reply when a conversation is created or opened, decoded by Moshi from
 * snake_case JSON keys into Kotlin properties. Besides the conversation's own state, it carries a
 * follow-up action, prompt texts, selectable jobs and recruiter rights resolution. Callers read
 * the display name and unsuitability flag straight from the result. They then call
 * toConversationItem to turn its conversation fields into the shared ConversationItem model.
 */
package com.solnevan.talent.domain.common.messages.model

import com.solnevan.talent.domain.common.action.SemanticAction
import com.solnevan.talent.domain.common.payment.model.RecruiterRightsResolution
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi codegen builds the adapter, and every property has a default, so a key missing from the
 * JSON decodes to null, or to 0 for convId. Flags such as isUnsuitable, isPinned and isMuted are
 * Ints, not Booleans. Several generic keys ("status", "action", "message", "button_title",
 * "left_button_title", "route") are renamed with an action prefix in Kotlin. ifFirstChat still
 * decodes the old key alongside firstChatGuide.
 */
@JsonClass(generateAdapter = true)
data class ConversationCreateResult(
    @Json(name = "conv_id") val convId: Int = 0,
    @Json(name = "sdk_target_id") val sdkTargetId: String? = null,
    @Json(name = "biz_type") val bizType: String? = null,
    @Json(name = "conv_source") val convSource: String? = null,
    @Json(name = "recruit_stage") val recruitStage: Int? = null,
    @Json(name = "is_unsuitable") val isUnsuitable: Int? = null,
    @Json(name = "conversation_job_id") val conversationJobId: Int? = null,
    @Json(name = "conversation_job_name") val conversationJobName: String? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "remark") val remark: String? = null,
    @Json(name = "last_msg_preview") val lastMsgPreview: String? = null,
    @Json(name = "last_msg_object_name") val lastMsgObjectName: String? = null,
    @Json(name = "last_msg_type") val lastMsgType: String? = null,
    @Json(name = "last_msg_time") val lastMsgTime: Long? = null,
    @Json(name = "milestones") val milestones: List<String>? = null,
    @Json(name = "unread_count") val unreadCount: Int? = null,
    @Json(name = "is_pinned") val isPinned: Int? = null,
    @Json(name = "is_muted") val isMuted: Int? = null,
    @Json(name = "first_chat_guide") val firstChatGuide: Int? = null,
    @Deprecated("Use firstChatGuide. Kept only for transitional decoding of the old response key.")
    @Json(name = "if_first_chat") val ifFirstChat: Int? = null,
    @Json(name = "is_apply") val isApply: Int? = null,
    @Json(name = "application_id") val applicationId: Int? = null,
    @Json(name = "application_status") val applicationStatus: Int? = null,
    @Json(name = "window_message") val windowMessage: String? = null,
    @Json(name = "chat_limit_tips") val chatLimitTips: String? = null,
    @Json(name = "phone_regular") val phoneRegular: String? = null,
    @Json(name = "regular_send_alert_msg") val regularSendAlertMessage: String? = null,
    @Json(name = "regular_receive_alert_msg") val regularReceiveAlertMessage: String? = null,
    @Json(name = "prohibited_lexicon") val prohibitedLexicon: List<ChatProhibitedLexiconItem>? = null,
    @Json(name = "contact_detection_policy") val contactDetectionPolicy: ChatContactDetectionPolicy? = null,
    @Json(name = "initiator_sdk_user_id") val initiatorSdkUserId: String? = null,
    @Json(name = "interview_info") val interviewInfo: ConversationInterviewInfo? = null,
    @Json(name = "information_stream") val informationStream: ConversationInformationStream? = null,
    @Json(name = "peer") val peer: ConversationPeer? = null,
    @Json(name = "next_action") val nextAction: SemanticAction? = null,
    @Json(name = "status") val actionStatus: String? = null,
    @Json(name = "action") val action: String? = null,
    @Json(name = "message") val actionMessage: String? = null,
    @Json(name = "button_title") val actionButtonTitle: String? = null,
    @Json(name = "left_button_title") val actionLeftButtonTitle: String? = null,
    @Json(name = "route") val actionRoute: String? = null,
    @Json(name = "confirm_reason") val confirmReason: String? = null,
    @Json(name = "job_list") val jobList: List<ChatSelectableJob>? = null,
    @Json(name = "rights_resolution") val rightsResolution: RecruiterRightsResolution? = null
) {
    // Prefers the peer's nickname and falls back to title, then to an empty string, so the result
    // is never null. For example, a null peer with title "Sales" gives "Sales". Only a null
    // nickname falls through, so an empty nickname is returned as is.
    fun getDisplayName(): String = peer?.nickname ?: title.orEmpty()

    // Only the exact value 1 counts as unsuitable. A null, 0 or any other number gives false.
    fun isUnsuitableConversation(): Boolean = isUnsuitable == 1

    // Copies the fields one to one, including the deprecated ifFirstChat, so a ConversationItem
    // built here matches one decoded from a conversation list. nextAction, the action-prefixed
    // prompt fields, confirmReason, jobList and rightsResolution are not carried over. Anything
    // that needs them must read them from this result before converting. A new field shared by
    // both models has to be added here as well, or it is silently dropped.
    fun toConversationItem(): ConversationItem = ConversationItem(
        convId = convId,
        sdkTargetId = sdkTargetId,
        bizType = bizType,
        convSource = convSource,
        recruitStage = recruitStage,
        isUnsuitable = isUnsuitable,
        conversationJobId = conversationJobId,
        conversationJobName = conversationJobName,
        title = title,
        remark = remark,
        lastMsgPreview = lastMsgPreview,
        lastMsgObjectName = lastMsgObjectName,
        lastMsgType = lastMsgType,
        lastMsgTime = lastMsgTime,
        milestones = milestones,
        unreadCount = unreadCount,
        isPinned = isPinned,
        isMuted = isMuted,
        firstChatGuide = firstChatGuide,
        ifFirstChat = ifFirstChat,
        isApply = isApply,
        applicationId = applicationId,
        applicationStatus = applicationStatus,
        windowMessage = windowMessage,
        chatLimitTips = chatLimitTips,
        phoneRegular = phoneRegular,
        regularSendAlertMessage = regularSendAlertMessage,
        regularReceiveAlertMessage = regularReceiveAlertMessage,
        prohibitedLexicon = prohibitedLexicon,
        contactDetectionPolicy = contactDetectionPolicy,
        initiatorSdkUserId = initiatorSdkUserId,
        interviewInfo = interviewInfo,
        informationStream = informationStream,
        peer = peer
    )
}
