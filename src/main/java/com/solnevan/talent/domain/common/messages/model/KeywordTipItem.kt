/*
 * Holds one tip: its text, empty by default, and an optional SemanticAction that is null when
 * absent.
 */
package com.solnevan.talent.domain.common.messages.model

import com.solnevan.talent.domain.common.action.SemanticAction
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KeywordTipItem(
    @Json(name = "text") val text: String = "",
    @Json(name = "action") val action: SemanticAction? = null
)
