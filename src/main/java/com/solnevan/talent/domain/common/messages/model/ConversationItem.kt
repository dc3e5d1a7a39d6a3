/*
 * Models one conversation-list row decoded by Moshi from snake_case JSON, with computed properties
 * that turn the raw fields into display text and flags. Most server flags arrive as nullable
 * integers, and only the value 1 is read as true where a flag is checked. Contact-detection
 * properties prefer the nested policy object and fall back to the flat legacy fields when the
 * policy is absent or blank. Times are read from lastMsgTime in Unix seconds and compared against
 * the device clock and local calendar on each access.
 */
package com.solnevan.talent.domain.common.messages.model

import com.solnevan.talent.core.util.DateFormatter
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Calendar
import java.util.Date

/**
 * Every property has a default, so the generated adapter decodes a payload with missing keys into
 * nulls or zero rather than failing.
 */
@JsonClass(generateAdapter = true)
data class ConversationItem(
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
    @Json(name = "last_msg_time") val lastMsgTime: Long? = null, // 服务端返回的是 Unix 时间戳 (秒)
    @Json(name = "milestones") val milestones: List<String>? = null,

    @Json(name = "unread_count") val unreadCount: Int? = null,
    @Json(name = "is_pinned") val isPinned: Int? = null,
    @Json(name = "is_muted") val isMuted: Int? = null,
    @Json(name = "first_chat_guide")
    val firstChatGuide: Int? = null,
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

    @Json(name = "candidate_note") val candidateNote: CandidateNote? = null
) {
    companion object {
        /**
         * A row whose target id equals this sentinel is the aggregated greeting entry, not a
         * single peer.
         */
        const val HELLO_AGGREGATE_TARGET_ID = "helloMessage"
    }

    val isHelloAggregate: Boolean get() = sdkTargetId == HELLO_AGGREGATE_TARGET_ID
    // Null, 0 or any value other than 1 count as suitable.
    val isUnsuitableConversation: Boolean get() = isUnsuitable == 1

    // Peer nickname wins; without a peer or nickname the title is used, and an empty string if
    // both are null.
    val displayName: String get() = peer?.nickname ?: title.orEmpty()

    // Only nulls are dropped, so an empty company name still yields a leading separator, unlike
    // seekerListMeta, which filters blanks.
    val displayMeta: String get() {
        return listOfNotNull(peer?.companyName, peer?.jobName).joinToString(" · ")
    }

    /** 列表页展示：公司名超过 13 字时截断至 12 字+"..."，拼接岗位名 */
    val seekerListMeta: String get() {
        val company = peer?.companyName.orEmpty()
        // A 15-character name becomes its first 12 characters plus "...", while a 13-character
        // name is kept whole.
        val truncatedCompany = if (company.length > 13) company.take(12) + "..." else company
        val job = peer?.jobName.orEmpty()
        return listOf(truncatedCompany, job).filter { it.isNotBlank() }.joinToString(" · ")
    }

    val displayConversationJobName: String get() = conversationJobName.orEmpty()

    // The standard preview for the message object name and type is used when it is non-null;
    // otherwise the server's raw preview text is shown.
    val displayPreview: String get() = 
        standardMessagePreview(lastMsgObjectName, lastMsgType) ?: lastMsgPreview.orEmpty()

    /** 从 milestones 判断是否新开场（无消息往来） */
    val isNewGreeting: Boolean get() = convSource == "recommend_resume" || milestones.isNullOrEmpty()

    /** 已回复 */
    val hasReplied: Boolean get() = milestones.orEmpty().contains("replied")

    /** 已交换联系方式 */
    val hasExchange: Boolean get() = milestones.orEmpty().any { it == "phone" || it == "wechat" }

    /** 约面/面试 */
    val hasInterview: Boolean get() = milestones.orEmpty().any { it == "interview_set" || it == "interview_done" || it == "offer_sent" }

    // A blank or missing policy regex falls back to phoneRegular; the two alert messages below
    // follow the same rule.
    val resolvedPhoneRegular: String get() =
        contactDetectionPolicy?.phoneRegex.orEmpty().ifBlank { phoneRegular.orEmpty() }

    val resolvedRegularSendAlertMessage: String get() =
        contactDetectionPolicy?.senderWarning.orEmpty().ifBlank { regularSendAlertMessage.orEmpty() }

    val resolvedRegularReceiveAlertMessage: String get() =
        contactDetectionPolicy?.receiverWarning.orEmpty().ifBlank { regularReceiveAlertMessage.orEmpty() }

    // Only an empty or null policy word list falls back to the lexicon, whose keywords are mapped
    // and stripped of blanks.
    val resolvedProhibitedKeywords: List<String> get() =
        contactDetectionPolicy?.prohibitedWords.orEmpty().ifEmpty {
            prohibitedLexicon.orEmpty().map { it.getKeyword() }.filter { it.isNotBlank() }
        }

    /** 最后消息超过一周 */
    val isLastMsgOlderThanWeek: Boolean get() {
        val ts = lastMsgTime ?: return false
        // A zero or negative timestamp is treated as having no last message.
        if (ts <= 0L) return false
        val nowMs = System.currentTimeMillis()
        // Seconds are converted to milliseconds and compared with 604,800,000 ms, so exactly seven
        // days old is not yet older.
        return nowMs - ts * 1000L > 7 * 24 * 60 * 60 * 1000L
    }

    val timeText: String get() {
        val ts = lastMsgTime ?: return ""
        val date = Date(ts * 1000L)
        val cal = Calendar.getInstance()
        // The clone is truncated to local midnight today before cal is moved to the message time,
        // so both boundaries come from the current day.
        val today = (cal.clone() as Calendar).apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        val yesterday = (today.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, -1) }
        cal.time = date
        // The comparisons are strict, so a message at exactly today's midnight shows 昨天, and one
        // at exactly yesterday's midnight shows MM-dd; future times show HH:mm.
        return when {
            cal.after(today) -> DateFormatter.format("HH:mm", date)
            cal.after(yesterday) -> "昨天"
            else -> DateFormatter.format("MM-dd", date)
        }
    }
}
