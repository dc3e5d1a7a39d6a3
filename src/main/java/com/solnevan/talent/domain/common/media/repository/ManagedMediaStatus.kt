/*
 * Holds a media item's id, scene and status; Moshi reads the id from the JSON key media_id.
 */
package com.solnevan.talent.domain.common.media.repository

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ManagedMediaStatus(
    @Json(name = "media_id") val mediaId: Long,
    val scene: String,
    val status: String,
)
