/*
 * Holds one job intention from a resume and derives display text for salary and location from the
 * raw fields. Every field is nullable and defaults to null.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResumeIntention(
    @Json(name = "intention_id") val intentionId: Int? = null,
    @Json(name = "job_name") val jobName: String? = null,
    @Json(name = "salary_min") val salaryMin: Int? = null,
    @Json(name = "salary_max") val salaryMax: Int? = null,
    @Json(name = "salary_unit") val salaryUnit: String? = null,
    @Json(name = "is_negotiable") val isNegotiable: Int? = null,
    @Json(name = "city_name") val cityName: String? = null,
    @Json(name = "province_name") val provinceName: String? = null,
    @Json(name = "job_category_name") val jobCategoryName: String? = null,
    @Json(name = "work_type_cn") val workTypeCn: String? = null,
    @Json(name = "skill_tags") val skillTags: List<String>? = null
) {
    /**
     * If isNegotiable is 1, or either bound is null, the result is the fixed negotiable text.
     * Example: min 3000, max 5000 and a null unit gives "3000-5000 元/月".
     */
    val salaryText: String get() {
        return when {
            isNegotiable == 1 -> "面议"
            salaryMin != null && salaryMax != null -> "${salaryMin}-${salaryMax} 元/${salaryUnit ?: "月"}"
            else -> "面议"
        }
    }
    /**
     * Province comes before city, and null parts are dropped. If both are null, the result is an
     * empty string.
     */
    val locationText: String get() = listOfNotNull(provinceName, cityName).joinToString(" ")
}
