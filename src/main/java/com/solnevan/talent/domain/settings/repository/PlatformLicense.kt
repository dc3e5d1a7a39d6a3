/*
 * Holds one license record from JSON: name, number, image URL and validity bounds, all as unparsed
 * strings.
 */
package com.solnevan.talent.domain.settings.repository

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlatformLicense(
    val name: String,
    val number: String,
    @Json(name = "image_url") val imageUrl: String,
    @Json(name = "valid_from") val validFrom: String,
    @Json(name = "valid_until") val validUntil: String
)
