/*
 * Composable screen that connects an AddressManageViewModel to AddressEditContent and to results
 * coming back from other screens. It seeds the view model once with the given address. It passes
 * map-picked coordinates and province/city/district picks into the view model, then reports each
 * as consumed so the caller can clear them. Errors in state appear as toasts, and save and delete
 * go to the view model with completion callbacks.
 */
package com.solnevan.talent.domain.common.address.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.address.model.ManagedAddress
import com.solnevan.talent.domain.common.address.ui.viewmodel.AddressManageViewModel

@Composable
fun AddressEditScreen(
    address: ManagedAddress? = null,
    selectedMapAddress: String? = null,
    selectedMapLatitude: Double = 0.0,
    selectedMapLongitude: Double = 0.0,
    selectedRegionProvinceId: String? = null,
    selectedRegionProvinceName: String? = null,
    selectedRegionCityId: String? = null,
    selectedRegionCityName: String? = null,
    selectedRegionDistrictId: String? = null,
    selectedRegionDistrictName: String? = null,
    onMapAddressConsumed: () -> Unit = {},
    onSelectedRegionConsumed: () -> Unit = {},
    onRegionIdsChanged: (Int, Int, Int) -> Unit = { _, _, _ -> },
    onMapPicked: (String, Double, Double) -> Unit = { _, _, _ -> },
    onBack: () -> Unit,
    onSaved: () -> Unit,
    onDeleted: () -> Unit,
    viewModel: AddressManageViewModel = hiltViewModel()
) {
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current

    // Keyed on Unit, so the address is applied only when the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        viewModel.ensureInit(address)
    }

    // 接收地图选点结果
    LaunchedEffect(selectedMapAddress, selectedMapLatitude, selectedMapLongitude) {
        // A null or blank address skips the update, so the 0.0 default coordinates never overwrite
        // a real location; only the coordinates go to the view model, not the address text.
        if (!selectedMapAddress.isNullOrBlank()) {
            viewModel.updateMapCoordinates(selectedMapLatitude, selectedMapLongitude)
            onMapAddressConsumed()
        }
    }

    // 接收省/市/区选择结果
    LaunchedEffect(selectedRegionProvinceId, selectedRegionCityId, selectedRegionDistrictId) {
        // For example, "12" becomes 12 and is applied, while "abc" or "0" skips the selection; a
        // missing city or district falls back to id 0 and an empty name.
        val provinceId = selectedRegionProvinceId?.toIntOrNull()
        if (provinceId != null && provinceId > 0) {
            viewModel.applyRegionSelection(
                provinceId = provinceId,
                provinceName = selectedRegionProvinceName.orEmpty(),
                cityId = selectedRegionCityId?.toIntOrNull() ?: 0,
                cityName = selectedRegionCityName.orEmpty(),
                districtId = selectedRegionDistrictId?.toIntOrNull() ?: 0,
                districtName = selectedRegionDistrictName.orEmpty()
            )
            onSelectedRegionConsumed()
        }
    }

    // Keyed on the error text, so a toast shows only when the message changes, not again for the
    // same message.
    LaunchedEffect(state.error) {
        if (state.error.isNotBlank()) AppToast.show(state.error)
    }

    AddressEditContent(
        state = state,
        onBack = onBack,
        onSave = { addressLabel, workLocation, houseNumber, isDefault ->
            viewModel.save(addressLabel, workLocation, houseNumber, isDefault, onSaved)
        },
        onDelete = { state.editing?.let { viewModel.delete(it.id, onDeleted) } },
        selectedMapAddress = selectedMapAddress,
        onPickRegion = onRegionIdsChanged,
        onPickWorkLocation = onMapPicked
    )
}
