/*
 * Describes one supporting file of a qualification submission and reduces it to a map that names
 * the file and its cover by a positive id where one exists, else by URL.
 */
package com.solnevan.talent.domain.common.qualification.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Extra file attached to a user qualification submission. */
@JsonClass(generateAdapter = true)
data class UserQualificationSupportFile(
    @Json(name = "media_id") val mediaId: Long? = null,
    @Json(name = "cover_media_id") val coverMediaId: Long? = null,
    @Json(name = "media_type") val mediaType: Int = 1,
    @Json(name = "media_url") val mediaUrl: String = "",
    @Json(name = "cover_url") val coverUrl: String = "",
) {
    fun toPayload(): Map<String, Any> = buildMap {
        // Ids of zero or below count as absent, so mediaId 0 sends media_url instead.
        val id = mediaId?.takeIf { it > 0 }
        put("media_type", mediaType)
        if (id != null) put("media_id", id) else put("media_url", mediaUrl)
        val coverId = coverMediaId?.takeIf { it > 0 }
        // cover_url goes out only when neither id is usable; mediaId 5 with no cover id sends just
        // media_type and media_id.
        if (coverId != null) put("cover_media_id", coverId) else if (id == null) put("cover_url", coverUrl)
    }
}
