/*
 * A tab entry read from JSON with snake_case keys. Each property takes its default when its key is
 * absent, and count may be null.
 */
package com.solnevan.talent.domain.seeker.activity.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InteractionTabItem(
    @Json(name = "type_key") val typeKey: String = "",
    @Json(name = "title") val title: String = "",
    @Json(name = "count") val count: Int? = null,
)
