/*
 * Pairs one city with a located flag for a single hot-city row.
 */
package com.solnevan.talent.domain.common.region.ui

import com.solnevan.talent.domain.common.model.CityItem

internal data class HotCityRow(val city: CityItem, val located: Boolean)
