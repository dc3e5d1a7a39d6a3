package com.solnevan.talent.domain.common.location.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.solnevan.talent.core.navigation.ManualAddressCreateRouteArgs
import com.solnevan.talent.core.navigation.MapLocationPickerRouteArgs
import com.solnevan.talent.domain.common.location.model.MapAddressCandidate

/**
 * Footer row that opens manual address creation, prefilled from the picker state as it stands when
 * clicked.
 */
private class NewAddressFooterItem(
    private val state: State<MapLocationPickerUiState>,
    private val selected: MapAddressCandidate,
    private val onCreateManualAddress: (ManualAddressCreateRouteArgs) -> Unit,
    private val args: MapLocationPickerRouteArgs
) : @Composable (LazyItemScope.() -> Unit) {
    @Composable
    override fun invoke(p1: LazyItemScope) {
      NewAddressFooter(onClick = {
              onCreateManualAddress(
                  ManualAddressCreateRouteArgs(
                      ownerType = args.ownerType,
                      keyword = state.value.keyword.trim(),
                      cityName = state.value.cityName,
                      provinceName = state.value.searchCandidates.firstOrNull()?.provinceName ?: selected.provinceName,
                      initialCityName = state.value.searchCandidates.firstOrNull()?.cityName ?: selected.cityName,
                      districtName = state.value.searchCandidates.firstOrNull()?.districtName ?: selected.districtName,
                      latitude = state.value.selection.selectedPosition.latitude,
                      longitude = state.value.selection.selectedPosition.longitude
                  )
              )
          })
    }
}
