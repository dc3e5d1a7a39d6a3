/*
 * Writes the latitude and longitude picked on the map into the shared UI state, from which
 * toSaveRequest later copies them into the save request.
 */
package com.solnevan.talent.domain.common.address.ui.viewmodel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

internal class MapResultApplier(
    private val state: MutableStateFlow<AddressManageUiState>
) {
    fun updateMapCoordinates(latitude: Double, longitude: Double) {
        state.update {
            it.copy(
                selectedMapLatitude = latitude,
                selectedMapLongitude = longitude
            )
        }
    }
}
