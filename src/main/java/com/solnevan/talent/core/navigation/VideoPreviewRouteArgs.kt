/*
 * Serializable pair of URL strings, with coverUrl encoded as cover_url; both take their defaults
 * when absent.
 */
package com.solnevan.talent.core.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VideoPreviewRouteArgs(
    val url: String = "",
    @SerialName("cover_url") val coverUrl: String = "",
)
