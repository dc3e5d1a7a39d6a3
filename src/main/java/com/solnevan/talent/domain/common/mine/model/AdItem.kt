/*
 * JSON model of one ad, where image is null when the key is absent.
 */
package com.solnevan.talent.domain.common.mine.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdItem(
    @Json(name = "image") val image: String? = null,
)
