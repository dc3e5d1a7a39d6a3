/*
 * Shows a form for creating an address by hand. The label, detail address, house number and a
 * checkbox flag live in saveable local state, while region, label options, loading flags and
 * errors come from the view model's state. Effects prefill the view model from the route args and
 * apply any region returned by the region picker. Saving asks the view model for confirm-position
 * args and navigates only when they are produced.
 */
package com.solnevan.talent.domain.common.location.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnevan.talent.core.navigation.ManualAddressCreateRouteArgs
import com.solnevan.talent.core.navigation.MapLocationConfirmRouteArgs
import com.solnevan.talent.core.ui.AppToast

@Composable
fun ManualAddressCreateScreen(
    args: ManualAddressCreateRouteArgs,
    selectedRegionProvinceId: String? = null,
    selectedRegionProvinceName: String? = null,
    selectedRegionCityId: String? = null,
    selectedRegionCityName: String? = null,
    selectedRegionDistrictId: String? = null,
    selectedRegionDistrictName: String? = null,
    onSelectedRegionConsumed: () -> Unit = {},
    onPickRegion: (Int?, Int?, Int?) -> Unit,
    onPickConfirmPosition: (MapLocationConfirmRouteArgs) -> Unit,
    onBack: () -> Unit,
    viewModel: ManualAddressCreateViewModel = hiltViewModel()
) {
    val state by viewModel.state.collectAsState()
    var addressLabel by rememberSaveable { mutableStateOf("") }
    // Keyed on args.address, so a new incoming address replaces the field. Otherwise user edits
    // survive recomposition and saved-state restore.
    var detailAddress by rememberSaveable(args.address) { mutableStateOf(args.address) }
    var extraAddress by rememberSaveable { mutableStateOf("") }
    var isPositionPicked by rememberSaveable { mutableStateOf(false) }

    // Keyed on args, so prefill runs again only when the route args change.
    LaunchedEffect(args) {
        viewModel.prefillFromArgs(args)
    }

    LaunchedEffect(
        selectedRegionProvinceId,
        selectedRegionCityId,
        selectedRegionDistrictId
    ) {
        // A region result is applied only when the province id parses to a positive integer. For
        // example, "12" gives 12 and is applied, while null, "abc" or "0" skip the effect.
        val provinceId = selectedRegionProvinceId?.toIntOrNull() ?: return@LaunchedEffect
        if (provinceId <= 0) return@LaunchedEffect
        // A missing or unparsable city or district id is sent as 0, and a missing name is sent as
        // an empty string.
        viewModel.applyRegionSelection(
            provinceId = provinceId,
            provinceName = selectedRegionProvinceName.orEmpty(),
            cityId = selectedRegionCityId?.toIntOrNull() ?: 0,
            cityName = selectedRegionCityName.orEmpty(),
            districtId = selectedRegionDistrictId?.toIntOrNull() ?: 0,
            districtName = selectedRegionDistrictName.orEmpty()
        )
        // Runs after the selection is applied, so the caller can clear the result.
        onSelectedRegionConsumed()
    }

    // Keyed on the error text, so the same message is not shown again until the value changes. A
    // blank value means there is no error.
    LaunchedEffect(state.error) {
        if (state.error.isNotBlank()) {
            AppToast.show(state.error)
        }
    }

    // Region picking passes the current ids, with 0 for any level not chosen. Save navigates only
    // when buildConfirmArgs returns non-null.
    ManualAddressCreateContent(
        region = manualAddressRegionText(state),
        addressLabel = addressLabel,
        address = detailAddress,
        houseNumber = extraAddress,
        addressLabelOptions = state.addressLabels.map { it.itemName },
        isPrimary = state.isAddressLabelsLoading,
        primaryChecked = isPositionPicked,
        regionMatching = state.isPrefilling,
        onBack = onBack,
        onPickRegion = {
            onPickRegion(
                state.selectedProvince?.areaId ?: 0,
                // A district-level second selection is not passed as the city
                state.selectedSecond?.takeIf { it.areaLevel != "district" }?.areaId ?: 0,
                state.selectedDistrict?.areaId ?: 0
            )
        },
        onAddressLabelChange = { addressLabel = it },
        onPrimaryChange = { isPositionPicked = it },
        onAddressChange = { detailAddress = it },
        onHouseNumberChange = { extraAddress = it },
        onSave = {
            viewModel.buildConfirmArgs(
                args = args,
                addressLabel = addressLabel,
                address = detailAddress,
                houseNumber = extraAddress,
                isPrimary = isPositionPicked
            )?.let(onPickConfirmPosition)
        }
    )
}
