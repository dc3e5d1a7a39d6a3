package com.solnevan.talent.domain.seeker.job.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Job apply request with the job id and an optional conversation and resume attachment.
 */
@JsonClass(generateAdapter = true)
data class JobApplyRequest(
    @Json(name = "job_id") val jobId: Int,
    @Json(name = "conversation_id") val conversationId: Int? = null,
    @Json(name = "resume_attachment_id") val resumeAttachmentId: Int? = null,
)
