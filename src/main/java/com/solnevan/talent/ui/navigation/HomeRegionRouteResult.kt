/*
 * Immutable bundle of one chosen region's ids, name, level and list parameters, all nullable.
 */
package com.solnevan.talent.ui.navigation

data class HomeRegionRouteResult(
    val areaId: String? = null,
    val areaName: String? = null,
    val areaLevel: String? = null,
    val provinceId: String? = null,
    val cityId: String? = null,
    val districtId: String? = null,
    val streetId: String? = null,
    val listParams: String? = null
) {
    companion object {
        /**
         * One shared instance whose fields are all null.
         */
        val empty = HomeRegionRouteResult()
    }
}
