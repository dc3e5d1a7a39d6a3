/*
 * Describes one education entry with seven optional fields, all null by default. start_date and
 * end_date are Long values, and is_current is an Int rather than a Boolean.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MyResumeEducation(
    @Json(name = "id") val id: Int? = null,
    @Json(name = "school_name") val schoolName: String? = null,
    @Json(name = "major") val major: String? = null,
    @Json(name = "education_cn") val educationCn: String? = null,
    @Json(name = "start_date") val startDate: Long? = null,
    @Json(name = "end_date") val endDate: Long? = null,
    @Json(name = "is_current") val isCurrent: Int? = null
)
