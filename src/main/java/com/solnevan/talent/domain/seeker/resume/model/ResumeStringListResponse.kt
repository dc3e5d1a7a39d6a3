/*
 * Holds an optional JSON "list" of strings, defaulting to null.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResumeStringListResponse(
    @Json(name = "list") val list: List<String>? = null
)
