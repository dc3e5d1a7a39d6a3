/*
 * Wraps the optional list of resume media items found under the JSON key "list".
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResumeMediaListResponse(
  @Json(name = "list") val list: List<ResumeMediaItem>? = null,
)
