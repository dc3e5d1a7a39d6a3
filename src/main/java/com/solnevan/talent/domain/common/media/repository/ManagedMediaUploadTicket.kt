package com.solnevan.talent.domain.common.media.repository

import com.squareup.moshi.Json

/**
 * Body of common/media-upload: what is about to be uploaded, after preprocessing. fileSize is sent as
 * file_size and mimeType as mime_type.
 */
data class ManagedMediaUploadTicketRequest(
    val scene: String,
    val extension: String,
    @Json(name = "mime_type") val mimeType: String,
    @Json(name = "file_size") val fileSize: Long,
)

/**
 * Upload ticket: the reserved media id and the address the file is PUT to, with the headers that PUT
 * must carry (for example a signature or the content type the address was signed for).
 */
data class ManagedMediaUploadTicket(
    @Json(name = "media_id") val mediaId: Long,
    @Json(name = "upload_url") val uploadUrl: String,
    @Json(name = "required_headers") val requiredHeaders: Map<String, String> = emptyMap(),
)
