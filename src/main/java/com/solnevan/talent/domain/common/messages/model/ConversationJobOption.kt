/*
 * Holds one job option attached to a conversation, read from JSON by a Moshi-generated adapter
 * that maps snake_case keys to these properties through their @Json names. It also supplies a
 * display name that never comes out blank.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property has a default, so a payload without a key still parses: jobId and status fall
 * back to 0, and every other field falls back to null.
 */
@JsonClass(generateAdapter = true)
data class ConversationJobOption(
    @Json(name = "job_id") val jobId: Int = 0,
    @Json(name = "job_name") val jobName: String? = null,
    @Json(name = "company_id") val companyId: Int? = null,
    @Json(name = "company_name") val companyName: String? = null,
    @Json(name = "company_logo") val companyLogo: String? = null,
    @Json(name = "contact_name") val contactName: String? = null,
    @Json(name = "job_title") val jobTitle: String? = null,
    @Json(name = "city_name") val cityName: String? = null,
    @Json(name = "district_name") val districtName: String? = null,
    @Json(name = "wage_text") val wageText: String? = null,
    @Json(name = "salary_text") val salaryText: String? = null,
    @Json(name = "salary_min") val salaryMin: Int? = null,
    @Json(name = "salary_max") val salaryMax: Int? = null,
    @Json(name = "salary_unit") val salaryUnit: String? = null,
    @Json(name = "is_negotiable") val isNegotiable: Int? = null,
    @Json(name = "job_description") val jobDescription: String? = null,
    @Json(name = "experience_text") val experienceText: String? = null,
    @Json(name = "education_text") val educationText: String? = null,
    @Json(name = "work_years_cn") val workYearsCn: String? = null,
    @Json(name = "education_cn") val educationCn: String? = null,
    @Json(name = "welfare_tags") val welfareTags: List<String>? = null,
    @Json(name = "job_type") val jobType: Int? = null,
    @Json(name = "part_time_data") val partTimeData: ChatJobPartTimeData? = null,
    @Json(name = "status_text") val statusText: String? = null,
    @Json(name = "status") val status: Int = 0,
) {
    // Recomputed on each read and not a constructor property, so it is not part of the JSON
    // mapping. A null, empty or whitespace-only jobName such as "  " yields the fixed Chinese
    // placeholder, while "Cashier" is returned unchanged.
    val displayName: String
        get() = jobName.orEmpty().ifBlank { "未命名职位" }
}
