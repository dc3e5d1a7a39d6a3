package com.solnevan.talent.domain.recruiter.resume.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 工作经历项。
 *
 * JSON 字段顺序：
 * ```
 * id, company_name, job_name, start_date, end_date,
 * is_current, work_desc, job_description, skills
 * ```
 *
 * `isCurrent` 用 Int 而非 Boolean。
 */
@JsonClass(generateAdapter = true)
data class SeekerWorkExperience(
    @Json(name = "id") val id: Int? = null,
    @Json(name = "company_name") val companyName: String?,
    @Json(name = "job_name") val jobName: String?,
    @Json(name = "start_date") val startDate: String?,
    @Json(name = "end_date") val endDate: String?,
    /** 缺省为 0。 */
    @Json(name = "is_current") val isCurrent: Int = 0,
    @Json(name = "work_desc") val workDesc: String?,
    @Json(name = "job_description") val jobDescription: String?,
    @Json(name = "skills") val skills: List<String>?
)
