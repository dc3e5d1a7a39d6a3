/*
 * Holds the platform details read from JSON: an app id, a numeric version and the nested profile.
 */
package com.solnevan.talent.domain.settings.repository

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlatformInformation(
    @Json(name = "app_id") val appId: String,
    @Json(name = "version_no") val versionNo: Int,
    val profile: PlatformProfile
)
