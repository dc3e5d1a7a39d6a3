/*
 * Carries a two-level region pick: a province item and one child item.
 */
package com.solnevan.talent.domain.common.region.ui

import com.solnevan.talent.domain.common.model.CityItem

data class RegionCascadeResult(val province: CityItem, val child: CityItem)
