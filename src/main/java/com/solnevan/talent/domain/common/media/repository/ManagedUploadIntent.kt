package com.solnevan.talent.domain.common.media.repository

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Managed-mode upload intent returned for a requested upload.
 */
@JsonClass(generateAdapter = true)
data class ManagedUploadIntent(
    @Json(name = "media_id") val mediaId: Long,
    val scene: String,
    val expire: Long,
    val upload: ManagedUploadInstruction,
)
