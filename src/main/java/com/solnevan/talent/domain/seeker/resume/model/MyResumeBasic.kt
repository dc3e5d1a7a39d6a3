/*
 * Resume id, full name and self-introduction mapped from snake_case JSON keys; every field is
 * nullable and defaults to null.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MyResumeBasic(
    @Json(name = "id") val id: Int? = null,
    @Json(name = "fullname") val fullname: String? = null,
    @Json(name = "self_introduction") val selfIntroduction: String? = null
)
