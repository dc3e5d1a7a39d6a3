/*
 * Holds the arguments for a region and city selection route as one kotlinx-serializable value;
 * every field has a default, so the route can be built with no arguments.
 */
package com.solnevan.talent.core.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RegionCitySelectRouteArgs(
    val mode: String = "single",
    @SerialName("result_key") val resultKey: String = "primary_city_id",
    @SerialName("selected_ids") val selectedIds: String = "",
    val max: Int = 9,
    @SerialName("include_province") val includeProvince: Boolean = false,
    @SerialName("include_all") val includeAll: Boolean = false,
    @SerialName("include_selectable_level") val includeSelectableLevel: Boolean = true,
    @SerialName("show_province_title") val showProvinceTitle: Boolean = false,
    val title: String = "选择城市",
    @SerialName("current_city_name") val currentCityName: String = "",
)
