/*
 * Carries one interview's full detail, decoded from JSON by Moshi, with each snake_case key mapped
 * to a Kotlin property.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates the adapter at build time, so a key missing from the payload takes its Kotlin
 * default, while an explicit JSON null for a non-null property fails decoding. For example,
 * {"interview_id":5} decodes with interviewType 1, empty strings, zero ids, an empty
 * interviewProgress, and a null availableActions. Readers must therefore treat a null
 * availableActions differently from an empty one, and read a zero id as absent.
 */
@JsonClass(generateAdapter = true)
data class InterviewDetailData(
    @Json(name = "interview_id") val interviewId: Int = 0,
    @Json(name = "application_id") val applicationId: Int = 0,
    @Json(name = "company_id") val companyId: Int = 0,
    @Json(name = "company_name") val companyName: String = "",
    @Json(name = "company_avatar") val companyAvatar: String? = null,
    @Json(name = "user_id") val userId: Int = 0,
    @Json(name = "candidate_name") val candidateName: String = "",
    @Json(name = "candidate_avatar") val candidateAvatar: String? = null,
    @Json(name = "job_id") val jobId: Int = 0,
    @Json(name = "job_name") val jobName: String = "",
    @Json(name = "interview_time") val interviewTime: Long = 0L,
    @Json(name = "interview_address") val interviewAddress: String = "",
    @Json(name = "interview_type") val interviewType: Int = 1,
    @Json(name = "interview_type_text") val interviewTypeText: String = "",
    @Json(name = "contact_name") val contactName: String = "",
    @Json(name = "contact_mobile") val contactMobile: String = "",
    @Json(name = "remark") val remark: String = "",
    @Json(name = "status") val status: Int = 0,
    @Json(name = "status_text") val statusText: String = "",
    @Json(name = "candidate_reply_text") val candidateReplyText: String = "",
    @Json(name = "result") val result: Int = 0,
    @Json(name = "result_text") val resultText: String = "",
    @Json(name = "offer_id") val offerId: Int = 0,
    @Json(name = "conversation_id") val conversationId: Int = 0,
    @Json(name = "current_review") val currentReview: InterviewReview? = null,
    @Json(name = "available_actions") val availableActions: List<InterviewAvailableAction>? = null,
    @Json(name = "interview_progress") val interviewProgress: List<InterviewProgressItem> = emptyList(),
    @Json(name = "no_show_instructions") val noShowInstructions: InterviewNoShowInstructions? = null,
)
