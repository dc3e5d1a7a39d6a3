/*
 * Holds one application record decoded from JSON, mapping snake_case keys to Kotlin properties for
 * the recruiter's resume views.
 */
package com.solnevan.talent.domain.recruiter.resume.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With the generated adapter, a missing or null applicationId, jobId or status fails decoding,
 * while an absent resume_id falls back to 0.
 */
@JsonClass(generateAdapter = true)
data class DeliveryItem(
    @Json(name = "rejection_action") val rejectionAction: DeliveryRejectionAction?,
    @Json(name = "application_id") val applicationId: Int,
    @Json(name = "job_id") val jobId: Int,
    @Json(name = "job_name") val jobName: String?,
    @Json(name = "resume_id") val resumeId: Int = 0,
    @Json(name = "salary_text") val salaryText: String?,
    @Json(name = "candidate_name") val candidateName: String?,
    @Json(name = "candidate_avatar") val candidateAvatar: String?,
    @Json(name = "work_years_cn") val workYearsCn: String?,
    @Json(name = "education_cn") val educationCn: String?,
    @Json(name = "status") val status: Int,
    @Json(name = "status_text") val statusText: String?,
    @Json(name = "created_at") val createdAt: String?,
)
