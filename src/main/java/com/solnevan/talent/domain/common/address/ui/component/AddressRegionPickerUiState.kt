/*
 * Holds the picker's whole screen state as immutable values: the hot, province, second-level and
 * district lists, the current pick at each level, a loading flag per level, two mode flags, and an
 * error message that is empty when there is none.
 */
package com.solnevan.talent.domain.common.address.ui.component

import com.solnevan.talent.domain.common.model.CityItem

data class AddressRegionPickerUiState(
    val hotCities: List<CityItem> = emptyList(),
    val provinces: List<CityItem> = emptyList(),
    val secondLevel: List<CityItem> = emptyList(),
    val districts: List<CityItem> = emptyList(),
    val selectedProvince: CityItem? = null,
    val selectedSecond: CityItem? = null,
    val selectedDistrict: CityItem? = null,
    val isProvinceLoading: Boolean = false,
    val isSecondLevelLoading: Boolean = false,
    val isDistrictLoading: Boolean = false,
    val isHotRegionMode: Boolean = false,
    val isOtherRegionMode: Boolean = false,
    val error: String = ""
)
