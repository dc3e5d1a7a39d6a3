/*
 * Holds three JSON strings, name, color and bgcolor, each defaulting to an empty string when
 * absent.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerifyResultAction(
    @Json(name = "name") val name: String = "",
    @Json(name = "color") val color: String = "",
    @Json(name = "bgcolor") val bgColor: String = ""
)
