/*
 * Holds conversation_id, source and job_id; both ids default to 0 when absent, while source must
 * be given.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContactCallLogRequest(
    @Json(name = "conversation_id") val conversationId: Int = 0,
    @Json(name = "source") val source: String,
    @Json(name = "job_id") val jobId: Int = 0,
)
