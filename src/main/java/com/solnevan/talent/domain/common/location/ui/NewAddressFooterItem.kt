/*
 * Builds the footer for entering an address by hand from the current search. On click it fills
 * ManualAddressCreateRouteArgs from the trimmed keyword, the current city name and the selected
 * map position, then passes them to onManualAddress.
 */
package com.solnevan.talent.domain.common.location.ui

import androidx.compose.runtime.Composable

import com.solnevan.talent.core.navigation.ManualAddressCreateRouteArgs
import com.solnevan.talent.core.navigation.MapLocationPickerRouteArgs
import com.solnevan.talent.domain.common.location.model.MapAddressCandidate

@Composable
internal fun SearchFooter(
    uiState: MapLocationPickerUiState,
    selectedCandidate: MapAddressCandidate,
    onManualAddress: (ManualAddressCreateRouteArgs) -> Unit,
    args: MapLocationPickerRouteArgs,
) {
    run {
      NewAddressFooter(onClick = {
              onManualAddress(
                  ManualAddressCreateRouteArgs(
                      ownerType = args.ownerType,
                      address = uiState.keyword.trim(),
                      cityName = uiState.cityName,
                      seedProvinceName = uiState.searchCandidates.firstOrNull()?.provinceName ?: selectedCandidate.provinceName,
                      seedCityName = uiState.searchCandidates.firstOrNull()?.cityName ?: selectedCandidate.cityName,
                      seedDistrictName = uiState.searchCandidates.firstOrNull()?.districtName ?: selectedCandidate.districtName,
                      latitude = uiState.selection.selectedPosition.latitude,
                      longitude = uiState.selection.selectedPosition.longitude
                  )
              )
          })
    }
}
