/*
 * A single greeting template: a numeric id, text content that defaults to empty, and an optional
 * style that is null when absent.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GreetingTemplate(
    @Json(name = "id")
    val id: Int = 0,
    @Json(name = "content")
    val content: String = "",
    @Json(name = "style")
    val style: String? = null
)
