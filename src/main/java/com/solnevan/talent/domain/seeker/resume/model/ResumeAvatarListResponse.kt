/*
 * Holds an optional "list" of ResumeVirtualAvatar entries, which defaults to null when not
 * supplied.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResumeAvatarListResponse(
  @Json(name = "list") val list: List<ResumeVirtualAvatar>? = null,
)
