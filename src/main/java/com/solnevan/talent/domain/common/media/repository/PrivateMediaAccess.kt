/*
 * Moshi-serialised record of a media id, URL and expiry, where JSON key media_id maps to mediaId.
 */
package com.solnevan.talent.domain.common.media.repository

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PrivateMediaAccess(
    @Json(name = "media_id") val mediaId: Long,
    val url: String,
    val expire: Long,
)
