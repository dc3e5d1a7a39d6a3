package com.solnevan.talent.domain.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Wraps an optional list of strings under the JSON key list.
 */
@JsonClass(generateAdapter = true)
data class StringListResponse(
    @Json(name = "list")
    val list: List<String>? = null
)
