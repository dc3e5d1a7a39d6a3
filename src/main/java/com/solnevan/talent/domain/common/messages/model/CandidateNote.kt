/*
 * Pairs an Int label with an optional note string, each defaulting when missing.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CandidateNote(
    @Json(name = "label") val label: Int = 0,
    @Json(name = "note") val note: String? = null
)
