/*
 * Moshi model for an avatar example with two optional image fields; resolvedUrl picks one of them.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AvatarExampleItem(
    @Json(name = "image") val image: String? = null,
    @Json(name = "url") val url: String? = null,
) {
    /**
     * A blank image counts as missing and falls back to url; if url is also null, the result is an
     * empty string and never null.
     */
    val resolvedUrl: String get() = image?.takeIf { it.isNotBlank() } ?: url.orEmpty()
}
