/*
 * Wraps an optional list of KeywordTipItem entries; a missing list stays null, not empty.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KeywordTipsData(
    @Json(name = "list") val list: List<KeywordTipItem>? = null
)
