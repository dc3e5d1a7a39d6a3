/*
 * Holds one resume entry decoded by a Moshi-generated adapter from snake_case JSON keys, and
 * derives display strings from it. The salary, location and job-type strings are computed on every
 * read, so they always reflect the current field values.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.solnevan.talent.core.util.formatResumeIntentionCities
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field is nullable and defaults to null, so a missing JSON key decodes to null rather than
 * failing.
 */
@JsonClass(generateAdapter = true)
data class ResumeIntentionTab(
    @Json(name = "id") val id: Int? = null,
    @Json(name = "job_type") val jobType: Int? = null,
    @Json(name = "job_category_ids") val jobCategoryIds: String? = null,
    @Json(name = "job_category_names") val jobCategoryNames: String? = null,
    @Json(name = "industry_ids") val industryIds: String? = null,
    @Json(name = "industry_names") val industryNames: String? = null,
    @Json(name = "primary_city_id") val primaryCityId: Int? = null,
    @Json(name = "primary_city_name") val primaryCityName: String? = null,
    @Json(name = "city_ids") val cityIds: String? = null,
    @Json(name = "city_names") val cityNames: String? = null,
    @Json(name = "interested_city_ids") val interestedCityIds: String? = null,
    @Json(name = "interested_city_names") val interestedCityNames: String? = null,
    @Json(name = "display_city_names") val displayCityNames: String? = null,
    @Json(name = "salary_min") val salaryMin: Int? = null,
    @Json(name = "salary_max") val salaryMax: Int? = null,
    @Json(name = "salary_unit") val salaryUnit: String? = null,
    @Json(name = "is_primary") val isPrimary: Int? = null,
    @Json(name = "sort_order") val sortOrder: Int? = null
) {
    val salaryText: String get() = run {
        // Both bounds must be present and above zero, otherwise the fixed fallback text is
        // returned.
        if (salaryMin != null && salaryMax != null && salaryMin > 0 && salaryMax > 0) {
            // Integer division truncates, so 8500 and 15000 become "8k-15k/" plus the unit, or "月"
            // when the unit is null.
            val minK = salaryMin / 1000
            val maxK = salaryMax / 1000
            "${minK}k-${maxK}k/${salaryUnit ?: "月"}"
        } else {
            "面议"
        }
    }

    // The fifth parameter keeps its default value.
    val locationText: String get() = formatResumeIntentionCities(
        displayCityNames, primaryCityName, cityNames, interestedCityNames, fallback = ""
    )

    /**
     * Only the value 2 selects the first label; null and every other value select the second.
     */
    val jobTypeText: String get() = if (jobType == 2) "兼职期望" else "全职期望"
}
