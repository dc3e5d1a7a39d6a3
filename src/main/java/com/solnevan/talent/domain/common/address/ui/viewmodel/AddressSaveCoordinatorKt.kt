/*
 * Builds the repository save request from the chosen province and district and from the form text,
 * trimming each text field. The id, the city level and the map coordinates come from the UI state.
 */
@file:JvmName("AddressSaveCoordinatorKt")

package com.solnevan.talent.domain.common.address.ui.viewmodel

import com.solnevan.talent.domain.common.address.model.AddressSaveRequest
import com.solnevan.talent.domain.common.address.model.isMunicipalityRegion
import com.solnevan.talent.domain.common.model.CityItem

internal fun AddressManageUiState.toSaveRequest(
    province: CityItem,
    district: CityItem,
    addressLabel: String,
    workLocation: String,
    houseNumber: String,
    isPrimary: Boolean
): AddressSaveRequest {
    // A local copy lets the null-safe reads below see one consistent value.
    val second = selectedSecond
    // A district-level second selection or a municipality leaves the city level empty
    val isMunicipality = (second?.areaLevel == "district") || selectedProvince.isMunicipalityRegion()
    // id is 0 when nothing is being edited. For example, a district-level second selection gives
    // cityId 0 and an empty cityName, even though second is not null.
    return AddressSaveRequest(
        id = editing?.id ?: 0,
        addressLabel = addressLabel.trim(),
        provinceId = province.areaId,
        provinceName = province.regionName,
        cityId = if (isMunicipality) 0 else second?.areaId ?: 0,
        cityName = if (isMunicipality) "" else second?.regionName.orEmpty(),
        districtId = district.areaId,
        districtName = district.regionName,
        address = workLocation.trim(),
        houseNumber = houseNumber.trim(),
        isPrimary = isPrimary,
        latitude = selectedMapLatitude,
        longitude = selectedMapLongitude
    )
}
