/*
 * Moshi maps the JSON of one job option shown in a chat onto this immutable model. Every field is
 * optional: jobId defaults to 0 and the rest default to null. Computed getters turn the raw fields
 * into display text by preferring one field and falling back to another or to a fixed label.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 聊天中的一条职位选项。
 */
@JsonClass(generateAdapter = true)
data class ChatJobOption(
    @Json(name = "job_id") val jobId: Int = 0,
    @Json(name = "job_name") val jobName: String? = null,
    @Json(name = "company_id") val companyId: Int? = null,
    @Json(name = "status") val status: Int? = null,
    @Json(name = "status_text") val statusText: String? = null,
    @Json(name = "display") val display: String? = null,
    @Json(name = "city_name") val cityName: String? = null,
    @Json(name = "district_name") val districtName: String? = null,
    @Json(name = "salary_min") val salaryMin: Int? = null,
    @Json(name = "salary_max") val salaryMax: Int? = null,
    @Json(name = "salary_unit") val salaryUnit: String? = null,
    @Json(name = "is_negotiable") val isNegotiable: Int? = null,
    @Json(name = "salary_text") val salaryText: String? = null,
    @Json(name = "wage_text") val wageText: String? = null,
    @Json(name = "company_name") val companyName: String? = null,
    @Json(name = "company_logo") val companyLogo: String? = null,
    @Json(name = "contact_name") val contactName: String? = null,
    @Json(name = "job_title") val jobTitle: String? = null,
    @Json(name = "description") val description: String? = null,
    @Json(name = "job_description") val jobDescription: String? = null,
    @Json(name = "experience_text") val experienceText: String? = null,
    @Json(name = "education_text") val educationText: String? = null,
    @Json(name = "work_years_cn") val workYearsCn: String? = null,
    @Json(name = "education_cn") val educationCn: String? = null,
    @Json(name = "welfare_tags") val welfareTags: List<String>? = null,
    @Json(name = "job_type") val jobType: Int? = null,
    @Json(name = "part_time_data") val partTimeData: ChatJobPartTimeData? = null
) {
    // Any non-positive jobId comes back as 0, so -5 reads as 0.
    val actualId: Int get() = jobId.takeIf { it > 0 } ?: 0
    // A null or blank name falls back to the fixed placeholder label.
    val displayName: String get() = jobName?.takeIf { it.isNotBlank() } ?: "未命名职位"
    // A job is open unless display is exactly the string "0". A null status also counts as open,
    // so display null with status null is open, but status 2 is closed.
    val isOpen: Boolean get() = display != "0" && (status == null || status == 1)
    // A non-blank server statusText always wins. Without it, an open job gets an empty label and a
    // closed one gets the fixed closed label.
    val statusLabel: String
        get() = statusText?.takeIf { it.isNotBlank() } ?: if (isOpen) "" else "未开放"
    // A null company name becomes an empty string, and the city getter below works the same way.
    val displayCompanyName: String get() = companyName.orEmpty()
    val displayCity: String get() = cityName.orEmpty()
    // salaryText is used when it is non-blank. A blank salaryText falls through to wageText, and a
    // null wageText yields "".
    val displaySalary: String get() = salaryText?.takeIf { it.isNotBlank() }
        ?: wageText.orEmpty()
    // This follows the same order as the salary getter: jobDescription first, then description,
    // then "".
    val displayDescription: String get() = jobDescription?.takeIf { it.isNotBlank() }
        ?: description.orEmpty()
}
