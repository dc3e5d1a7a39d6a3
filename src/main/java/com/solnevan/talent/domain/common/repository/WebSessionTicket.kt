/*
 * Holds the ticket reply, mapping the JSON keys expires_in and web_entry_url onto camelCase
 * properties.
 */
package com.solnevan.talent.domain.common.repository

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WebSessionTicket(
    val ticket: String,
    @Json(name = "expires_in") val expiresIn: Int,
    @Json(name = "web_entry_url") val webEntryUrl: String
)
