/*
 * Carries a hot city's resolved province, city and both child lists.
 */
package com.solnevan.talent.domain.common.address.ui.component

import com.solnevan.talent.domain.common.model.CityItem

internal data class HotCityRegionResult(
    val province: CityItem,
    val cities: List<CityItem>,
    val city: CityItem,
    val districts: List<CityItem>
)
