package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 工作经历
 */
@JsonClass(generateAdapter = true)
data class MyResumeWorkExp(
    @Json(name = "id") val id: Int? = null,
    @Json(name = "company_name") val companyName: String? = null,
    @Json(name = "job_name") val jobName: String? = null,
    @Json(name = "start_date") val startDate: Long? = null,
    @Json(name = "end_date") val endDate: Long? = null,
    @Json(name = "is_current") val isCurrent: Int? = null,
    @Json(name = "job_description") val jobDescription: String? = null
)
