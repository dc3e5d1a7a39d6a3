/*
 * Carries a single media id, written as media_id by a generated Moshi adapter.
 */
package com.solnevan.talent.domain.common.media.repository

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ManagedMediaRequest(
    @Json(name = "media_id") val mediaId: Long,
)
