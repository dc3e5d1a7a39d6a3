/*
 * Holds one splash ad read from JSON, and missing fields fall back to zero, empty strings or no
 * action.
 */
package com.solnevan.talent.domain.common.splash.model

import com.solnevan.talent.domain.common.action.SemanticAction
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SplashAdItem(
    @Json(name = "id") val id: Int = 0,
    @Json(name = "title") val title: String = "",
    @Json(name = "image") val image: String = "",
    @Json(name = "action") val action: SemanticAction? = null,
) {
    /**
     * Recomputed from image on every read.
     */
    val displayImage: String get() = image.toAbsoluteUrl()
}
