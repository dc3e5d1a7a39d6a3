/*
 * Holds an optional work_id integer read from JSON, null by default.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResumeSaveWorkResponse(
    @Json(name = "work_id") val workId: Int? = null
)
