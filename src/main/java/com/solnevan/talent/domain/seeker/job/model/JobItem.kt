/*
 * Holds one job listing decoded by Moshi's generated adapter from snake_case JSON keys, with a
 * default for every field so that absent keys still produce an object. Computed getters turn the
 * raw fields into display text: the resolved id, a salary range label and a time label. Nothing is
 * cached, so each read recomputes from the constructor values.
 */
package com.solnevan.talent.domain.seeker.job.model

import com.solnevan.talent.domain.common.model.ActiveStatusData
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JobItem(
    @Json(name = "id") val id: Int = 0,
    @Json(name = "job_id") val jobId: Int? = null,
    @Json(name = "job_name") val jobName: String = "",
    @Json(name = "job_type") val jobType: Int? = null,
    @Json(name = "salary_min") val salaryMin: Int? = null,
    @Json(name = "salary_max") val salaryMax: Int? = null,
    @Json(name = "salary_unit") val salaryUnit: String? = null,
    @Json(name = "is_negotiable") val isNegotiable: Int? = null,
    @Json(name = "city_name") val cityName: String? = null,
    @Json(name = "district_name") val districtName: String? = null,
    @Json(name = "company_id") val companyId: Int? = null,
    @Json(name = "company_name") val companyName: String? = null,
    @Json(name = "company_logo") val companyLogo: String? = null,
    @Json(name = "education_cn") val educationCn: String? = null,
    @Json(name = "work_years_cn") val workYearsCn: String? = null,
    @Json(name = "welfare_tags") val welfareTags: List<WelfareTag>? = null,
    @Json(name = "is_urgent") val isUrgent: Boolean? = null,
    @Json(name = "scale_cn") val scaleCn: String? = null,
    @Json(name = "contact_avatar") val contactAvatar: String? = null,
    @Json(name = "job_title") val jobTitle: String? = null,
    @Json(name = "contact_name") val contactName: String? = null,
    @Json(name = "publish_time_text") val publishTimeText: String? = null,
    @Json(name = "refresh_time_text") val refreshTimeText: String? = null,
    @Json(name = "hr_active_data") val hrActiveData: ActiveStatusData? = null,
) {
    /** 职位 ID：优先使用 job_id，缺失时回退到 id */
    val jobIdResolved: Int get() = jobId ?: id

    // A negotiable flag of 1 wins outright; otherwise both bounds must be present and the minimum
    // positive, or the text falls back to negotiable. Example: 8000 and 12000 with no unit give
    // "8k-12k/月".
    val salaryText: String
        get() {
            return when {
                isNegotiable == 1 -> "面议"
                salaryMin != null && salaryMax != null -> {
                    val min = salaryMin
                    val max = salaryMax
                    // Only the minimum is checked, so a zero or negative minimum shows negotiable
                    // whatever the maximum is.
                    if (min > 0) {
                        val unit = salaryUnit ?: "月"
                        "${formatSalaryK(min)}-${formatSalaryK(max)}/$unit"
                    } else {
                        "薪资面议"
                    }
                }
                else -> "薪资面议"
            }
        }

    private fun formatSalaryK(value: Int): String {
        // Integer division truncates, so 8500 becomes "8k", and values under 1000, such as 800,
        // print unscaled.
        return if (value >= 1000) "${value / 1000}k" else value.toString()
    }

    // Blank strings count as missing, and if both times are missing the result is an empty string.
    val displayTime: String get() = refreshTimeText?.takeIf { it.isNotBlank() } ?: publishTimeText?.takeIf { it.isNotBlank() } ?: ""
}
