/*
 * Holds immutable screen state for manually creating an address: a three-level region selection,
 * mode and loading flags, an error message and address label options.
 */
package com.solnevan.talent.domain.common.location.ui

import com.solnevan.talent.domain.common.model.CityItem
import com.solnevan.talent.domain.common.model.DictItem

data class ManualAddressCreateUiState(
    val selectedProvince: CityItem? = null,
    val selectedSecond: CityItem? = null,
    val selectedDistrict: CityItem? = null,
    val isOtherRegionMode: Boolean = false,
    val isPrefilling: Boolean = false,
    val error: String = "",
    val addressLabels: List<DictItem> = emptyList(),
    val isAddressLabelsLoading: Boolean = false
)
