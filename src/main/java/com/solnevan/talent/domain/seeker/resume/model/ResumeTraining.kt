/*
 * Describes one training entry of a resume as Moshi reads it from JSON, with every field nullable
 * and defaulting to null, and derives display text for its dates from the raw start and end
 * values.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResumeTraining(
    @Json(name = "id") val id: Int? = null,
    @Json(name = "training_organization") val trainingOrganization: String? = null,
    @Json(name = "training_course") val trainingCourse: String? = null,
    @Json(name = "certificate") val certificate: String? = null,
    @Json(name = "description") val description: String? = null,
    @Json(name = "start_date") val startDate: Long? = null,
    @Json(name = "end_date") val endDate: Long? = null,
    @Json(name = "is_current") val isCurrent: Int? = null,
    @Json(name = "sort_order") val sortOrder: Int? = null,
) {
    val startDateText: String
        get() = formatMonth(startDate)
    /**
     * When isCurrent equals 1, a fixed label replaces the end date whatever endDate holds; any
     * other value, null included, formats endDate.
     */
    val endDateText: String
        get() = if (isCurrent == 1) "至今" else formatMonth(endDate)
    /**
     * Empty texts are dropped before joining, so a missing start yields only the end text and no
     * dangling separator.
     */
    val dateRange: String
        get() = listOf(startDateText, endDateText).filter { it.isNotEmpty() }.joinToString(" - ")
}
