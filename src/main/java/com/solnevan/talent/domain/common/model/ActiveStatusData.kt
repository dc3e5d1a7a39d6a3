/*
 * Carries a status label's title and three color strings from JSON, each defaulting to an empty
 * string when its key is missing.
 */
package com.solnevan.talent.domain.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActiveStatusData(
    @Json(name = "title") val title: String = "",
    @Json(name = "background_color") val backgroundColor: String = "",
    @Json(name = "text_color") val textColor: String = "",
    @Json(name = "border_color") val borderColor: String = "",
)
