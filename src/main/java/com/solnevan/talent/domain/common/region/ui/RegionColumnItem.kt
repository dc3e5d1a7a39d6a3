/*
 * Defines the rows of the city column, each with a stable key.
 */
package com.solnevan.talent.domain.common.region.ui

import com.solnevan.talent.domain.common.model.CityItem

// 城市列的列项：热门、其他，以及具体城市
sealed interface RegionColumnItem {
    /**
     * Hot and Other use fixed negative keys, and Region rows use the city's areaId.
     */
    val key: Int
    data object Hot : RegionColumnItem { override val key = -1 }
    data object Other : RegionColumnItem { override val key = -3 }
    data class Region(val value: CityItem) : RegionColumnItem {
        override val key = value.areaId
    }
}
