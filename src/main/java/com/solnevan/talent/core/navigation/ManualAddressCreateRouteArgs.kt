/*
 * Carries an owner type, address text, city and seed region names, and coordinates as serializable
 * navigation arguments, with snake_case keys for several fields.
 */
package com.solnevan.talent.core.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding succeeds when keys are missing: ownerType becomes
 * "recruiter", strings become empty and coordinates become 0.0.
 */
@Serializable
data class ManualAddressCreateRouteArgs(
    @SerialName("owner_type")
    val ownerType: String = "recruiter",
    val address: String = "",
    @SerialName("city_name")
    val cityName: String = "",
    @SerialName("seed_province_name")
    val seedProvinceName: String = "",
    @SerialName("seed_city_name")
    val seedCityName: String = "",
    @SerialName("seed_district_name")
    val seedDistrictName: String = "",
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
)
