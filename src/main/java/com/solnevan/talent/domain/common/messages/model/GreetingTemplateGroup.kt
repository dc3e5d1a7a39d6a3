/*
 * Pairs a style label with its greeting templates, mapped to JSON keys of the same names by Moshi.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GreetingTemplateGroup(
    @Json(name = "style") val style: String = "",
    @Json(name = "templates") val templates: List<GreetingTemplate>? = null
)
