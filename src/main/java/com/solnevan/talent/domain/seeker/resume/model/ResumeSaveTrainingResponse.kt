/*
 * Holds an optional training_id integer read from JSON, defaulting to null when missing.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResumeSaveTrainingResponse(
    @Json(name = "training_id") val trainingId: Int? = null
)
