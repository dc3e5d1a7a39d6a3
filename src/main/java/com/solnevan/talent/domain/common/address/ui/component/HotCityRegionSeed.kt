/*
 * Pairs a hot city with the province resolved for it.
 */
package com.solnevan.talent.domain.common.address.ui.component

import com.solnevan.talent.domain.common.model.CityItem

internal data class HotCityRegionSeed(
    val province: CityItem,
    val city: CityItem
)
