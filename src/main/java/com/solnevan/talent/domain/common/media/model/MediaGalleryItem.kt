/*
 * A serializable gallery entry whose fields all have defaults, so absent keys decode to an IMAGE
 * with empty URLs.
 */
package com.solnevan.talent.domain.common.media.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MediaGalleryItem(
    val type: MediaType = MediaType.IMAGE,
    val url: String = "",
    @SerialName("cover_url")
    val coverUrl: String = ""
)
