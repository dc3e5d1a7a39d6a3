package com.solnevan.talent.domain.common.discover.ui.viewmodel

import com.solnevan.talent.domain.common.model.CityItem
import com.solnevan.talent.domain.common.model.DictItem
import com.solnevan.talent.domain.common.model.normalized
import com.solnevan.talent.domain.common.search.model.RegionFilterState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

internal fun MutableStateFlow<DiscoverUiState>.updateActivePage(
    transform: (DiscoverListingPageState) -> DiscoverListingPageState
) = updatePage(value.listingType, transform)

/**
 * The page is chosen by the listingType passed in, not the current one, so a caller can update a
 * page that is not showing.
 */
internal fun MutableStateFlow<DiscoverUiState>.updatePage(
    listingType: Int,
    transform: (DiscoverListingPageState) -> DiscoverListingPageState
) {
    update { state ->
        if (listingType == 1) state.copy(transferPage = transform(state.transferPage))
        else state.copy(takeoverPage = transform(state.takeoverPage))
    }
}

/**
 * Null, id 0, or the display name "不限" all mean no filter. The name falls back from itemName to
 * label, then name.
 */
internal fun DictItem?.isUnlimitedFilter(): Boolean {
    if (this == null) return true
    val displayName = itemName.ifBlank { label ?: name.orEmpty() }
    return id == 0 || displayName == "不限"
}

fun CityItem.toRegionFilterState(): RegionFilterState {
    val n = normalized()
    // Level "all" or a non-positive areaId gives an empty filter. Missing ids below become 0.
    if (n.areaLevel == "all" || n.areaId <= 0) {
        return RegionFilterState()
    }
    return RegionFilterState.fromRegion(
        areaId = n.areaId,
        areaName = n.regionName,
        areaLevel = n.areaLevel.orEmpty(),
        provinceId = n.provinceId ?: 0,
        cityId = n.cityId ?: 0,
        districtId = n.districtId ?: 0,
        streetId = n.streetId ?: 0,
        listParams = n.listParams?.requestValues()
    )
}
