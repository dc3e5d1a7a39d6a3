/*
 * Holds the manual address form's state and turns the chosen region and typed address into
 * arguments for the map confirmation step. On creation it loads address labels from the
 * repository. `prefillFromArgs` resolves route-supplied names into province, second-level region
 * and district through the resolver, while `applyRegionSelection` sets them directly from picker
 * ids and names. Both write into one state flow, which `buildConfirmArgs` reads last: it yields
 * arguments only once a province and district exist, otherwise it records an error and returns
 * null.
 */
package com.solnevan.talent.domain.common.location.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.navigation.ManualAddressCreateRouteArgs
import com.solnevan.talent.core.navigation.MapLocationConfirmRouteArgs
import com.solnevan.talent.domain.common.address.model.AddressRegionSelection
import com.solnevan.talent.domain.common.address.model.isMunicipalityRegion
import com.solnevan.talent.domain.common.address.model.resolveAddressRegion
import com.solnevan.talent.domain.common.repository.CommonRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ManualAddressCreateViewModel @Inject constructor(
    private val commonRepository: CommonRepository
) : ViewModel() {

    /**
     * Only this class writes the flow; the UI observes the read-only view exposed below.
     */
    private val _state = MutableStateFlow(ManualAddressCreateUiState())
    val state: StateFlow<ManualAddressCreateUiState> = _state.asStateFlow()
    private val regionResolver = ManualAddressRegionResolver(commonRepository)

    init {
        viewModelScope.launch {
            // The loading flag is cleared on both success and failure. A failure stores the
            // message, or an empty string when the exception has none.
            _state.update { it.copy(isAddressLabelsLoading = true) }
            runCatching { commonRepository.getAddressLabels() }
                .onSuccess { labels ->
                    _state.update { it.copy(isAddressLabelsLoading = false, addressLabels = labels) }
                }
                .onFailure { error ->
                    _state.update {
                        it.copy(isAddressLabelsLoading = false, error = error.message.orEmpty())
                    }
                }
        }
    }

    fun prefillFromArgs(args: ManualAddressCreateRouteArgs) {
        // Prefer the seed city name and fall back to the plain city name when it is blank
        val seedCityName = args.seedCityName
        val targetCityName = (if (seedCityName.isBlank()) args.cityName else seedCityName).trim()
        val targetProvinceName = args.seedProvinceName.trim()
        val targetDistrictName = args.seedDistrictName.trim()
        // With no name to match there is nothing to resolve, so the call returns without touching
        // state.
        if (
            targetCityName.isBlank() &&
            targetProvinceName.isBlank() &&
            targetDistrictName.isBlank()
        ) {
            return
        }
        // A selected province means a region is already in place, so prefill never overwrites it.
        // A prefill already in flight blocks a second start.
        if (_state.value.selectedProvince != null) { return }
        if (_state.value.isPrefilling) { return }
        viewModelScope.launch {
            _state.update { it.copy(isPrefilling = true, error = "") }
            runCatching {
                regionResolver.resolve(args)
            }.onSuccess { prefill ->
                if (prefill == null) {
                    _state.update { it.copy(isPrefilling = false) }
                    return@onSuccess
                }
                _state.update {
                    it.copy(
                        selectedProvince = prefill.province,
                        selectedSecond = prefill.second,
                        selectedDistrict = prefill.district,
                        isOtherRegionMode = prefill.province.isOtherRegion(),
                        isPrefilling = false
                    )
                }
            }.onFailure { error ->
                _state.update { it.copy(isPrefilling = false, error = error.message.orEmpty()) }
            }
        }
    }

    fun applyRegionSelection(
        provinceId: Int,
        provinceName: String,
        cityId: Int,
        cityName: String,
        districtId: Int,
        districtName: String
    ) {
        // The shared resolver maps raw picker ids and names to province, second and district
        // items. The error is cleared because a fresh selection replaces any earlier validation
        // message.
        val resolved = resolveAddressRegion(
            AddressRegionSelection(
                provinceId = provinceId,
                provinceName = provinceName,
                cityId = cityId,
                cityName = cityName,
                districtId = districtId,
                districtName = districtName
            )
        )
        _state.update {
            it.copy(
                selectedProvince = resolved.province,
                selectedSecond = resolved.second,
                selectedDistrict = resolved.district,
                isOtherRegionMode = resolved.isOtherRegion,
                error = ""
            )
        }
    }

    fun buildConfirmArgs(
        args: ManualAddressCreateRouteArgs,
        addressLabel: String,
        address: String,
        houseNumber: String,
        isPrimary: Boolean
    ): MapLocationConfirmRouteArgs? {
        val state = _state.value
        val province = state.selectedProvince
        // Each failed check stores its message in state and returns null, so the caller gets
        // either complete arguments or an error to show.
        if (province == null) return setErrorAndReturn("请选择所在区域")
        val district = state.selectedDistrict
        if (district == null) return setErrorAndReturn("请选择所在区域")
        val safeAddress = address.trim()
        if (safeAddress.isBlank()) return setErrorAndReturn("请填写工作地点")
        val safeSecond = state.selectedSecond
        // A district-level second region or a municipality carries no separate city
        val useSecond = safeSecond?.areaLevel != "district" && !province.isMunicipalityRegion()
        val resolvedRegionText = manualAddressRegionText(state)
        // A municipality province, or a second region at "district" level, sends city id 0 and an
        // empty city name. With no second region and a non-municipality province, the city id
        // still falls back to 0 and the name to empty.
        return MapLocationConfirmRouteArgs(
            "map_location_confirm",
            ownerType = args.ownerType,
            addressLabel = addressLabel.trim(),
            name = safeAddress,
            detail = resolvedRegionText,
            provinceId = province.areaId,
            provinceName = province.regionName,
            cityId = if (useSecond) (safeSecond?.areaId ?: 0) else 0,
            cityName = if (useSecond) safeSecond?.regionName.orEmpty() else "",
            districtId = district.areaId,
            districtName = district.regionName,
            houseNumber = houseNumber.trim(),
            isPrimary = isPrimary,
            latitude = args.latitude,
            longitude = args.longitude
        )
    }

    /**
     * Typed as the args result so each validation failure fits a one-line return.
     */
    private fun setErrorAndReturn(message: String): MapLocationConfirmRouteArgs? {
        _state.update { it.copy(error = message) }
        return null
    }
}
