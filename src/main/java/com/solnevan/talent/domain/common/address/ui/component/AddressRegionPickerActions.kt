/*
 * Bundles the back handler and five item-click callbacks of the region picker into one value that
 * is passed to its content.
 */
package com.solnevan.talent.domain.common.address.ui.component

import com.solnevan.talent.domain.common.model.CityItem

internal data class AddressRegionPickerActions(
    val onBack: () -> Unit,
    val onHotCityClick: (CityItem) -> Unit,
    val onOtherRegionClick: (CityItem) -> Unit,
    val onProvinceClick: (CityItem) -> Unit,
    val onSecondLevelClick: (CityItem) -> Unit,
    val onDistrictClick: (CityItem) -> Unit
)
