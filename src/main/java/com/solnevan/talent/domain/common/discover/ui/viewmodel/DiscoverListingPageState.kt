/*
 * Holds immutable state for a paged listing: loaded items, loading flags, next page, and chosen
 * store type, city, region and dictionary filters with display names.
 */
package com.solnevan.talent.domain.common.discover.ui.viewmodel

import com.solnevan.talent.domain.common.discover.model.TransferItem
import com.solnevan.talent.domain.common.model.CityItem
import com.solnevan.talent.domain.common.search.model.RegionFilterState

/**
 * Defaults begin at page 1 with hasMore true, zero ids, empty names and a null storeType.
 */
data class DiscoverListingPageState(
    val items: List<TransferItem> = emptyList(),
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val hasMore: Boolean = true,
    val nextPage: Int = 1,
    val storeType: Int? = null,
    val cityId: Int = 0,
    val cityName: String = "",
    val region: RegionFilterState = RegionFilterState(),
    val areaDictId: Int = 0,
    val areaDictName: String = "",
    val rentDictId: Int = 0,
    val rentDictName: String = "",
    val priceDictId: Int = 0,
    val priceDictName: String = "",
    val regionCities: List<CityItem> = emptyList(),
    val selectedRegionProvinceId: Int = 0,
)
