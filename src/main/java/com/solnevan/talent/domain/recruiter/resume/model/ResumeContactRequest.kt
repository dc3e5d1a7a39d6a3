/*
 * Describes a contact operation on a resume for a company, where job_id defaults to 0 and an
 * idempotency key accompanies the request.
 */
package com.solnevan.talent.domain.recruiter.resume.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResumeContactRequest(
    @Json(name = "operation") val operation: String,
    @Json(name = "resume_id") val resumeId: Int,
    @Json(name = "company_id") val companyId: Int,
    @Json(name = "job_id") val jobId: Int = 0,
    @Json(name = "idempotency_key") val idempotencyKey: String,
)
