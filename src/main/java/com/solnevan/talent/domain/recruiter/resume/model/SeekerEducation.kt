/*
 * Describes one education record as Moshi-serializable data whose fields map to snake_case JSON
 * keys; every field accepts null, and only id has a default, null.
 */
package com.solnevan.talent.domain.recruiter.resume.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SeekerEducation(
    @Json(name = "id") val id: Int? = null,
    @Json(name = "school_name") val schoolName: String?,
    @Json(name = "degree") val degree: String?,
    @Json(name = "education_cn") val educationCn: String?,
    @Json(name = "major") val major: String?,
    @Json(name = "start_date") val startDate: String?,
    @Json(name = "end_date") val endDate: String?,
)
