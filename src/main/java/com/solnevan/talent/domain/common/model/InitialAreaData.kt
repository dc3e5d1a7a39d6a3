/*
 * Declares the area payload that InitialAreaDataJsonAdapter reads: seven nullable lists, two of
 * CharGroup and five of CityItem, each defaulting to null and bound to a snake_case JSON key
 * through @Json.
 */
package com.solnevan.talent.domain.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InitialAreaData(
    @Json(name = "areas") val areas: List<CharGroup>? = null,
    @Json(name = "groups") val groups: List<CharGroup>? = null,
    @Json(name = "hot_areas") val hotAreas: List<CityItem>? = null,
    @Json(name = "hot") val hot: List<CityItem>? = null,
    @Json(name = "province_areas") val provinceAreas: List<CityItem>? = null,
    @Json(name = "provinces") val provinces: List<CityItem>? = null,
    @Json(name = "list") val list: List<CityItem>? = null,
)
