package com.solnevan.talent.domain.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Wraps an optional CityItem under the JSON key node, null when absent.
 */
@JsonClass(generateAdapter = true)
data class RegionNodeResponse(
    @Json(name = "node")
    val node: CityItem? = null
)
