/*
 * Holds an optional title and three optional color strings read from snake_case JSON keys, each
 * defaulting to null when absent.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PeerActiveData(
   @Json(name = "title")
   val title: String? = null,
   @Json(name = "background_color")
   val backgroundColor: String? = null,
   @Json(name = "text_color")
   val textColor: String? = null,
   @Json(name = "border_color")
   val borderColor: String? = null
)
