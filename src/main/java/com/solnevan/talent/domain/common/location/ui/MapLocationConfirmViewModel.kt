/*
 * Holds the state of a screen where a map point is confirmed and then saved as an address. All
 * state lives in one state flow that only this class writes. initializePosition sets the pin once,
 * updateSelectedPosition moves it freely, and toggleCoordinateUnlocked flips a lock flag.
 * createAddress checks the route args, saves the address in viewModelScope while tracking isSaving
 * and error, and hands the result to a callback only after the save succeeds.
 */
package com.solnevan.talent.domain.common.location.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.huawei.hms.maps.model.LatLng
import com.solnevan.talent.core.navigation.MapLocationConfirmRouteArgs
import com.solnevan.talent.domain.common.address.model.AddressOwnerType
import com.solnevan.talent.domain.common.address.model.AddressSaveRequest
import com.solnevan.talent.domain.common.address.repository.AddressRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MapLocationConfirmViewModel @Inject constructor(
    private val addressRepository: AddressRepository,
) : ViewModel() {

    /**
     * Each change goes through update with copy, so other fields keep their current values.
     */
    private val _state = MutableStateFlow(MapLocationConfirmUiState())
    val state: StateFlow<MapLocationConfirmUiState> = _state.asStateFlow()

    fun initializePosition(position: LatLng) {
        // 仅在尚未有落点时设定初始坐标，已有落点时不覆盖。
        if (_state.value.selectedPosition == null) {
            _state.update { it.copy(selectedPosition = position) }
        }
    }

    /**
     * Returns the new flag value so the caller can act on it at once; if the flag was false it
     * becomes true and true is returned.
     */
    fun toggleCoordinateUnlocked(): Boolean {
        val unlocked = !_state.value.coordinateUnlocked
        _state.update { it.copy(coordinateUnlocked = unlocked) }
        return unlocked
    }

    /**
     * Unlike initializePosition, this replaces any point that is already set.
     */
    fun updateSelectedPosition(position: LatLng) {
        _state.update { it.copy(selectedPosition = position) }
    }

    fun createAddress(
        args: MapLocationConfirmRouteArgs,
        position: LatLng,
        onSuccess: (MapLocationResult) -> Unit,
    ) {
        // Trimming makes whitespace-only input count as blank, and the trimmed name is what gets
        // saved and returned.
        val name = args.name.trim()
        if (name.isBlank()) {
            setError("请填写工作地点")
            return
        }
        // A province or district id of zero or less counts as no region chosen; the city id is not
        // checked.
        if (args.provinceId <= 0 || args.districtId <= 0) {
            setError("请选择所在区域")
            return
        }
        // A call made while a save is running returns without starting a second save.
        if (_state.value.isSaving) return
        viewModelScope.launch {
            // Clears any earlier error so a failed attempt's message does not stay on screen
            // during the retry.
            _state.update { it.copy(isSaving = true, error = "") }
            val request = AddressSaveRequest(
                0,
                addressLabel = args.addressLabel.trim(),
                provinceId = args.provinceId,
                provinceName = args.provinceName,
                cityId = args.cityId,
                cityName = args.cityName,
                districtId = args.districtId,
                districtName = args.districtName,
                0,
                streetName = "",
                address = name,
                houseNumber = args.houseNumber.trim(),
                isPrimary = args.isPrimary,
                latitude = position.latitude,
                longitude = position.longitude,
            )
            // Anything thrown inside this block, including by AddressOwnerType.from, goes to
            // onFailure, which stores the message or an empty string if there is none.
            runCatching {
                addressRepository.save(AddressOwnerType.from(args.ownerType), request)
            }.onSuccess {
                _state.update { current -> current.copy(isSaving = false) }
                onSuccess(MapLocationResult(name, position.latitude, position.longitude))
            }.onFailure { error ->
                _state.update { current ->
                    current.copy(isSaving = false, error = error.message ?: "")
                }
            }
        }
    }

    /**
     * Changes only the error and leaves isSaving as it is.
     */
    private fun setError(message: String) {
        _state.update { it.copy(error = message) }
    }
}
