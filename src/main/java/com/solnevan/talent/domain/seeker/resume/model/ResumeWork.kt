/*
 * Holds one work-experience entry of a resume as read from JSON with snake_case keys. Every
 * property is nullable and defaults to null, and the display text for its dates is derived through
 * formatMonth.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResumeWork(
    @Json(name = "id") val id: Int? = null,
    @Json(name = "company_id") val companyId: Int? = null,
    @Json(name = "company_name") val companyName: String? = null,
    @Json(name = "job_name") val jobName: String? = null,
    @Json(name = "category_id") val categoryId: Int? = null,
    @Json(name = "category_name") val categoryName: String? = null,
    @Json(name = "skills") val skills: String? = null,
    @Json(name = "industry_name") val industryName: String? = null,
    @Json(name = "city_id") val cityId: Int? = null,
    @Json(name = "city_name") val cityName: String? = null,
    @Json(name = "start_date") val startDate: Long? = null,
    @Json(name = "end_date") val endDate: Long? = null,
    @Json(name = "is_current") val isCurrent: Int? = null,
    @Json(name = "job_description") val jobDescription: String? = null,
    @Json(name = "is_shield") val isShield: Int? = null,
    @Json(name = "sort_order") val sortOrder: Int? = null
) {
    val startDateText: String get() = formatMonth(startDate)
    /**
     * An isCurrent of exactly 1 replaces the formatted end date with a fixed label; any other
     * value, including null, formats endDate.
     */
    val endDateText: String get() = if (isCurrent == 1) "至今" else formatMonth(endDate)
    /**
     * Empty texts are dropped before joining, so a lone non-empty side appears without a dash, and
     * two empty sides give an empty string.
     */
    val dateRange: String get() = listOfNotNull(
        startDateText.takeIf { it.isNotEmpty() },
        endDateText.takeIf { it.isNotEmpty() }
    ).joinToString(" - ")
}
