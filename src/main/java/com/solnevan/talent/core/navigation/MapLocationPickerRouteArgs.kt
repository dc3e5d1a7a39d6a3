/*
 * Serializable picker route arguments; any field missing when decoded takes its default.
 */
package com.solnevan.talent.core.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName encodes resultKey and ownerType under the result_key and owner_type keys.
 */
@Serializable
data class MapLocationPickerRouteArgs(
    @SerialName("result_key")
    val resultKey: String = "map_location",
    val title: String = "选择位置",
    @SerialName("owner_type")
    val ownerType: String = "recruiter",
    val address: String = "",
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
)
