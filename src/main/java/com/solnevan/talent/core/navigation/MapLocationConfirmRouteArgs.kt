/*
 * Holds the arguments for a map-location confirmation route: a result key, an owner type, address
 * text, province, city and district ids and names, a primary flag and coordinates. Every field has
 * a default, so callers set only what they know.
 */
package com.solnevan.talent.core.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MapLocationConfirmRouteArgs(
    @SerialName("result_key")
    val resultKey: String = "map_location_confirm",
    @SerialName("owner_type")
    val ownerType: String = "recruiter",
    @SerialName("address_label")
    val addressLabel: String = "",
    val name: String = "",
    val detail: String = "",
    @SerialName("province_id")
    val provinceId: Int = 0,
    @SerialName("province_name")
    val provinceName: String = "",
    @SerialName("city_id")
    val cityId: Int = 0,
    @SerialName("city_name")
    val cityName: String = "",
    @SerialName("district_id")
    val districtId: Int = 0,
    @SerialName("district_name")
    val districtName: String = "",
    @SerialName("house_number")
    val houseNumber: String = "",
    @SerialName("is_primary")
    val isPrimary: Boolean = false,
    val latitude: Double = 0.0,
    val longitude: Double = 0.0
)
