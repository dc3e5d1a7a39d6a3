/*
 * Holds an optional prompt title, message and confirm and cancel labels, each mapped to a
 * snake_case JSON key and defaulting to null.
 */
package com.solnevan.talent.domain.common.action

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SemanticActionPrompt(
  @Json(name = "title") val title: String? = null,
  @Json(name = "message") val message: String? = null,
  @Json(name = "confirm_title") val confirmTitle: String? = null,
  @Json(name = "cancel_title") val cancelTitle: String? = null
)
