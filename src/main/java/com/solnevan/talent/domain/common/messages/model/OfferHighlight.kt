/*
 * Optional title and content of an offer highlight, read from JSON, both defaulting to null.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OfferHighlight(
    @Json(name = "title") val title: String? = null,
    @Json(name = "content") val content: String? = null
)
