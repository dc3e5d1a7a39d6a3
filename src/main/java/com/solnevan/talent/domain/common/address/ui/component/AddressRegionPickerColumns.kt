/*
 * Renders the region picker by passing route args, UI state and the callback bundle straight into
 * the shared region-select content. It also turns one picked item into a full selection. The title
 * and located city name come from the args, and everything else comes from the state.
 */
package com.solnevan.talent.domain.common.address.ui.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.solnevan.talent.core.navigation.AddressRegionSelectRouteArgs
import com.solnevan.talent.domain.common.address.model.AddressRegionSelection
import com.solnevan.talent.domain.common.model.CityItem
import com.solnevan.talent.domain.common.region.ui.AddressRegionSelectContent

/**
 * Holds no state of its own, so any change in behaviour belongs in the state or the actions.
 */
@Composable
internal fun AddressRegionPickerColumns(
    args: AddressRegionSelectRouteArgs,
    state: AddressRegionPickerUiState,
    actions: AddressRegionPickerActions
) {
    // Each selected id falls back to 0 when its item is null, so the content gets 0 at any level
    // with nothing selected.
    AddressRegionSelectContent(
        title = args.title,
        hotCities = state.hotCities,
        currentCityName = args.locatedCityName,
        isHotMode = state.isHotRegionMode,
        isOtherMode = state.isOtherRegionMode,
        provinces = state.provinces,
        secondLevel = state.secondLevel,
        districts = state.districts,
        selectedProvinceId = state.selectedProvince?.areaId ?: 0,
        selectedCityId = state.selectedSecond?.areaId ?: 0,
        selectedDistrictId = state.selectedDistrict?.areaId ?: 0,
        isProvinceLoading = state.isProvinceLoading,
        isSecondLevelLoading = state.isSecondLevelLoading,
        isDistrictLoading = state.isDistrictLoading,
        onBack = actions.onBack,
        onHotCityClick = actions.onHotCityClick,
        onOtherProvinceClick = actions.onOtherRegionClick,
        onProvinceClick = actions.onProvinceClick,
        onSecondLevelClick = actions.onSecondLevelClick,
        onDistrictClick = actions.onDistrictClick,
        // No-op handler, remembered so it stays stable across recompositions
        onComplete = remember { {} }
    )
}

/**
 * Fills both the province and district fields from this one item and leaves the city level empty.
 * For example, an item with areaId 42 gives provinceId 42, districtId 42, cityId 0 and an empty
 * cityName.
 */
fun CityItem.toOtherRegionSelection(): AddressRegionSelection = AddressRegionSelection(
    provinceId = areaId,
    provinceName = displayName(),
    cityId = 0,
    cityName = "",
    districtId = areaId,
    districtName = displayName()
)
