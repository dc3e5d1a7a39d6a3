/*
 * Describes one area entry that CityItemJsonAdapter reads from JSON, with each property bound to a
 * snake_case key; most fields default to null, while areaId, regionName and firstChar default to 0
 * or an empty string when their keys are absent.
 */
package com.solnevan.talent.domain.common.model

import com.solnevan.talent.core.network.OpaqueObject
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CityItem(
    @Json(name = "id") val id: Int? = null,
    @Json(name = "area_id") val areaId: Int = 0,
    @Json(name = "name") val name: String? = null,
    @Json(name = "region_name") val regionName: String = "",
    @Json(name = "first_char") val firstChar: String = "",
    @Json(name = "province_id") val provinceId: Int? = null,
    @Json(name = "city_id") val cityId: Int? = null,
    @Json(name = "district_id") val districtId: Int? = null,
    @Json(name = "street_id") val streetId: Int? = null,
    @Json(name = "area_level") val areaLevel: String? = null,
    @Json(name = "list_params") val listParams: OpaqueObject? = null
)
