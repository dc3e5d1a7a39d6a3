/*
 * Holds one training entry of a résumé, read from and written to JSON by a Moshi-generated adapter
 * under the snake_case keys shown.
 */
package com.solnevan.talent.domain.recruiter.resume.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property has a default, so any key may be absent; is_current is the only non-nullable
 * property and falls back to 0.
 */
@JsonClass(generateAdapter = true)
data class SeekerTraining(
    @Json(name = "id") val id: Int? = null,
    @Json(name = "training_organization") val trainingOrganization: String? = null,
    @Json(name = "training_course") val trainingCourse: String? = null,
    @Json(name = "certificate") val certificate: String? = null,
    @Json(name = "description") val description: String? = null,
    @Json(name = "start_date") val startDate: String? = null,
    @Json(name = "end_date") val endDate: String? = null,
    @Json(name = "is_current") val isCurrent: Int = 0,
)
