/*
 * Holds the arguments for an address region selection route as a serializable class whose fields
 * map to snake_case keys.
 */
package com.solnevan.talent.core.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so keys missing from the encoded form decode to those defaults.
 */
@Serializable
data class AddressRegionSelectRouteArgs(
    @SerialName("result_key") val resultKey: String = "address_region_id",
    @SerialName("province_id") val provinceId: Int = 0,
    @SerialName("city_id") val cityId: Int = 0,
    @SerialName("district_id") val districtId: Int = 0,
    @SerialName("located_city_name") val locatedCityName: String = "",
    val title: String = "城市选择",
)
