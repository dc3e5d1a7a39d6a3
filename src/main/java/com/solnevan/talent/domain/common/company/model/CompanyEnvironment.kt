/*
 * Moshi model of one company environment media item, which can turn itself into the request map
 * that identifies that media.
 */
package com.solnevan.talent.domain.common.company.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CompanyEnvironment(
    @Json(name = "upload_media_id") val uploadMediaId: Long? = null,
    @Json(name = "cover_media_id") val coverMediaId: Long? = null,
    @Json(name = "id") val id: Int? = null,
    @Json(name = "img_url") val imgUrl: String? = null,
    @Json(name = "vod_url") val vodUrl: String? = null,
    @Json(name = "thumbnail_url") val thumbnailUrl: String? = null,
    @Json(name = "preview_url") val previewUrl: String? = null
) {
    // 优先使用已有 id，其次上传的 media_id，最后回退到 URL
    fun toMediaPayload(): Map<String, Any> = buildMap {
        // A zero or negative id counts as missing. Example: id = 0, uploadMediaId = 12,
        // coverMediaId = null gives {media_id=12}.
        if (id != null && id > 0) {
            put("id", id)
        } else {
            if (uploadMediaId != null && uploadMediaId > 0) {
                put("media_id", uploadMediaId)
                // The cover id is added only together with a positive upload id, and only when the
                // cover id is itself positive.
                coverMediaId?.takeIf { it > 0 }?.let { put("cover_media_id", it) }
            } else {
                // When there is neither an id nor an upload id, both URL keys are always sent,
                // with empty strings in place of nulls.
                put("img_url", imgUrl ?: "")
                put("vod_url", vodUrl ?: "")
            }
        }
    }
}
