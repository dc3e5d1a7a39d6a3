/*
 * Holds one resume education entry mapped from JSON keys, with every field nullable and null by
 * default, and derives display text from its start and end timestamps.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResumeEducation(
    @Json(name = "id") val id: Int? = null,
    @Json(name = "school_id") val schoolId: Int? = null,
    @Json(name = "school_name") val schoolName: String? = null,
    @Json(name = "school_logo") val schoolLogo: String? = null,
    @Json(name = "education_id") val educationId: Int? = null,
    @Json(name = "education_cn") val educationCn: String? = null,
    @Json(name = "major") val major: String? = null,
    @Json(name = "start_date") val startDate: Long? = null,
    @Json(name = "end_date") val endDate: Long? = null,
    @Json(name = "is_current") val isCurrent: Int? = null, // 1 means still ongoing
    @Json(name = "sort_order") val sortOrder: Int? = null
) {
    fun getStartDateText(): String = formatMonth(startDate)

    /**
     * When isCurrent is exactly 1, this returns the fixed "至今" text and ignores endDate; null or
     * any other value formats endDate.
     */
    fun getEndDateText(): String = if (isCurrent == 1) {
        "至今"
    } else {
        formatMonth(endDate)
    }

    /**
     * Empty parts are dropped before joining, so a single text appears alone without a dash, and
     * no texts give an empty string.
     */
    fun getDateRange(): String = listOf(getStartDateText(), getEndDateText())
        .filter { it.isNotEmpty() }
        .joinToString(" - ")

}
