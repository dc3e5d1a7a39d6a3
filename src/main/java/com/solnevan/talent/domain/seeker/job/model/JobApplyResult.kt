/*
 * Holds the decoded result of submitting a job application: the applied value and ids, an optional
 * SDK target string, nested job and resume objects, per-message sent and queued indicators, and
 * the follow-up action. Properties are read-only and every constructor parameter has a default, so
 * a JSON key that is absent leaves 0, null, or 1 for messageSent.
 */
package com.solnevan.talent.domain.seeker.job.model

import com.solnevan.talent.domain.common.action.SemanticAction
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 投递结果。
 *
 * 关键字段：
 * - [applicationId]：投递 ID
 * - [conversationId]：关联的会话 ID
 */
@JsonClass(generateAdapter = true)
data class JobApplyResult(
    @Json(name = "applied") val applied: Int = 0,
    @Json(name = "application_id") val applicationId: Int = 0,
    @Json(name = "conversation_id") val conversationId: Int = 0,
    @Json(name = "sdk_target_id") val sdkTargetId: String? = null,
    @Json(name = "job") val job: JobApplyJob? = null,
    @Json(name = "resume") val resume: JobApplyResume? = null,
    @Json(name = "message_sent") val messageSent: Int = 1,
    @Json(name = "resume_message_sent") val resumeMessageSent: Int? = null,
    @Json(name = "job_message_sent") val jobMessageSent: Int? = null,
    @Json(name = "attachment_message_sent") val attachmentMessageSent: Int? = null,
    @Json(name = "message_delivery_mode") val messageDeliveryMode: String? = null,
    @Json(name = "resume_message_queued") val resumeMessageQueued: Int? = null,
    @Json(name = "job_message_queued") val jobMessageQueued: Int? = null,
    @Json(name = "attachment_message_queued") val attachmentMessageQueued: Int? = null,
    @Json(name = "next_action") val nextAction: SemanticAction? = null
) {
    /**
     * Returns nextAction unchanged, so it is null whenever the response carried no next_action or
     * carried it as null.
     */
    val effectiveNextAction: SemanticAction?
        get() = nextAction
}
