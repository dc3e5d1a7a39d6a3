/*
 * Holds a scene, extension and fileSize, the last serialized under the file_size key.
 */
package com.solnevan.talent.domain.common.media.repository

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ManagedUploadRequest(
    val scene: String,
    val extension: String,
    @Json(name = "file_size") val fileSize: Long,
)
