/*
 * Holds the avatar URL of a resume, defaulting to empty when absent.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResumeVirtualAvatar(
    @Json(name = "avatar_url") val avatarUrl: String = "",
)
