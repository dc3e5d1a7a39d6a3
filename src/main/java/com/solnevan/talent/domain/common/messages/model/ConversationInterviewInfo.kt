package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Carries one interview's ids, date and time text, and status. Missing numeric fields become 0 and
 * missing text fields become null, so a 0 cannot be told apart from an absent value.
 */
@JsonClass(generateAdapter = true)
data class ConversationInterviewInfo(
    @Json(name = "interview_id") val interviewId: Int = 0,
    @Json(name = "application_id") val applicationId: Int = 0,
    @Json(name = "job_id") val jobId: Int = 0,
    @Json(name = "date") val date: String? = null,
    @Json(name = "time") val time: String? = null,
    @Json(name = "status") val status: Int = 0,
    @Json(name = "status_text") val statusText: String? = null
)
