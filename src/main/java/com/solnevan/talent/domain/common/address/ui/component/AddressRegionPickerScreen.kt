/*
 * Hosts the region picker route: it loads picker data for the route arguments, toasts any
 * non-blank error, and wires column clicks to the view model, reporting a finished pick through
 * onSelect.
 */
package com.solnevan.talent.domain.common.address.ui.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnevan.talent.core.navigation.AddressRegionSelectRouteArgs
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.address.model.AddressRegionSelection
import com.solnevan.talent.domain.common.address.model.isMunicipalityRegion

@Composable
fun AddressRegionPickerRouteScreen(
    args: AddressRegionSelectRouteArgs,
    onBack: () -> Unit,
    onSelect: (AddressRegionSelection) -> Unit,
    model: AddressRegionPickerViewModel = hiltViewModel(),
) {
    val state = model.state.collectAsState()

    // Keyed on args, so loading reruns only when the route arguments change, not on each
    // recomposition.
    LaunchedEffect(args) {
        model.load(args)
    }
    // Keyed on the error text, so the same message stays shown without another toast until the
    // error changes.
    LaunchedEffect(state.value.error) {
        if (state.value.error.isNotBlank()) {
            AppToast.show(state.value.error)
        }
    }

    AddressRegionPickerColumns(
        args = args,
        state = state.value,
        actions =
            AddressRegionPickerActions(
                onBack = onBack,
                onHotCityClick = model::selectHotCity,
                onOtherRegionClick = { item ->
                    model.selectOtherRegion(item)
                    onSelect(item.toOtherRegionSelection())
                },
                onProvinceClick = model::selectProvince,
                onSecondLevelClick = { item ->
                    if (state.value.selectedProvince.isMunicipalityRegion()) {
                        model.selectSecondLevel(item)
                        onSelect(state.value.toSelection(item))
                    } else {
                        model.selectSecondLevel(item)
                    }
                },
                onDistrictClick = { item ->
                    model.selectDistrict(item)
                    onSelect(state.value.toSelection(item))
                },
            ),
    )
}
