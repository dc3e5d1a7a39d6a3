/*
 * Registers four map and address destinations on the navigation graph. Each destination decodes
 * its JSON "args" argument into a route-args object. It builds remembered callbacks that either
 * move forward through navigateOnce or pop the back stack, then hands both to a screen composable.
 * Results travel between destinations through SavedStateHandle: a child writes keys into the
 * previous entry's handle before popping, the parent reads them, and the parent clears them
 * through its "consumed" callbacks. Both the picker and the manual-address screens open the
 * confirm screen, which either returns a result to its caller or pops back to the address
 * management screen.
 */
package com.solnevan.talent.ui.navigation

import android.net.Uri
import android.os.SystemClock
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.solnevan.talent.core.navigation.AddressRegionSelectRouteArgs
import com.solnevan.talent.core.navigation.ManualAddressCreateRouteArgs
import com.solnevan.talent.core.navigation.MapLocationConfirmRouteArgs
import com.solnevan.talent.core.navigation.MapLocationPickerRouteArgs
import com.solnevan.talent.core.navigation.MapLocationPreviewRouteArgs
import com.solnevan.talent.core.navigation.RouteArgCodec
import com.solnevan.talent.domain.common.location.ui.ManualAddressCreateScreen
import com.solnevan.talent.domain.common.location.ui.MapLocationConfirmScreen
import com.solnevan.talent.domain.common.location.ui.MapLocationPickerScreen
import com.solnevan.talent.domain.common.location.ui.MapLocationPreviewScreen
import com.solnevan.talent.domain.common.location.ui.MapLocationResult

fun NavGraphBuilder.mapLocationGraph(navController: NavHostController) {
    composable(
        route = Screen.MapLocationPicker.route,
        arguments = listOf(routeArgsArgument),
    ) { backStackEntry ->
        val argsJson = backStackEntry.arguments?.getString("args")
        // Decode the raw argument first, then retry with the URI-decoded form.
        val args = if (argsJson.isNullOrBlank()) {
            // A missing or blank argument falls back to default args instead of failing the
            // destination.
            MapLocationPickerRouteArgs()
        } else {
            // runCatching turns a decoding exception into null, and decoding into a nullable type
            // lets a literal JSON null also fall through. A percent-encoded payload fails here and
            // succeeds on the next attempt, and if both attempts fail the defaults are used.
            runCatching {
                RouteArgCodec.json.decodeFromString<MapLocationPickerRouteArgs?>(argsJson)
            }.getOrNull() ?: runCatching {
                RouteArgCodec.json.decodeFromString<MapLocationPickerRouteArgs?>(Uri.decode(argsJson))
            }.getOrNull() ?: MapLocationPickerRouteArgs()
        }
        // Collected as state so that writing this key, for example from a child screen before it
        // pops, recomposes the picker.
        val pickedCity by backStackEntry.savedStateHandle
            .getStateFlow<String?>("map_location_picker_city_name", null)
            .collectAsState()
        val pickedAddress by backStackEntry.savedStateHandle
            .getStateFlow<String?>("map_location_confirm_address", null)
            .collectAsState()
        // The latitude and longitude are plain reads, not flows. They only pick up new values when
        // some other change, such as the address flow above, triggers recomposition. A writer
        // therefore has to set them no later than the address.
        val pickedLatitude = backStackEntry.savedStateHandle.get<String>("map_location_confirm_latitude")
        val pickedLongitude = backStackEntry.savedStateHandle.get<String>("map_location_confirm_longitude")

        // The screen calls this after applying a city result, so the same value is not applied
        // again on a later recomposition. Keying remember on backStackEntry keeps one lambda
        // instance per entry.
        val clearSelectedCity = remember(backStackEntry) {
            {
                backStackEntry.savedStateHandle["map_location_picker_city_name"] = null
                backStackEntry.savedStateHandle["map_location_picker_city_id"] = null
                backStackEntry.savedStateHandle["map_location_picker_city_area_level"] = null
            }
        }
        // Clears the three confirm keys together so a stale latitude or longitude cannot pair with
        // a newer address.
        val clearSelection = remember(backStackEntry) {
            {
                backStackEntry.savedStateHandle["map_location_confirm_address"] = null
                backStackEntry.savedStateHandle["map_location_confirm_latitude"] = null
                backStackEntry.savedStateHandle["map_location_confirm_longitude"] = null
            }
        }
        // The result key handed to the city selector is "map_location_picker_city_id", which tells
        // that screen where to write its answer.
        val onSelectCity = remember(navController) {
            { cityName: String ->
                navigateOnce(
                    navController,
                    Screen.RegionTwoColumnCitySelect.createRoute(
                        resultKey = "map_location_picker_city_id",
                        currentCityName = cityName,
                        title = "城市选择"
                    )
                )
            }
        }
        val onConfirmMapSelection = remember(navController) {
            { confirmArgs: MapLocationConfirmRouteArgs ->
                navigateOnce(
                    navController,
                    Screen.MapLocationConfirm.createRoute(confirmArgs)
                )
            }
        }
        val onOpenManualAddress = remember(navController) {
            { manualArgs: ManualAddressCreateRouteArgs ->
                navigateOnce(
                    navController,
                    Screen.ManualAddressCreate.createRoute(manualArgs)
                )
            }
        }
        val onBack: () -> Unit = remember(navController) {
            { navController.popBackStack() }
        }
        // Writes three keys built from the caller's resultKey. For example, a resultKey of "pick"
        // produces "pick_address", "pick_latitude" and "pick_longitude". The coordinates are
        // stored as strings, so 31.2 becomes "31.2". If there is no previous entry, the safe calls
        // skip every write but the pop still runs. Keying on args rebuilds the lambda if resultKey
        // changes.
        val onConfirmResult: (MapLocationResult) -> Unit = remember(navController, args) {
            { result: MapLocationResult ->
                val target = navController.previousBackStackEntry
                target?.savedStateHandle?.set("${args.resultKey}_address", result.address)
                target?.savedStateHandle?.set("${args.resultKey}_latitude", result.latitude.toString())
                target?.savedStateHandle?.set("${args.resultKey}_longitude", result.longitude.toString())
                navController.popBackStack()
            }
        }

        MapLocationPickerScreen(
            args = args,
            selectedCityName = pickedCity,
            selectedConfirmedAddress = pickedAddress,
            selectedConfirmedLatitude = pickedLatitude,
            selectedConfirmedLongitude = pickedLongitude,
            onSelectedCityConsumed = clearSelectedCity,
            onSelectedConfirmedLocationConsumed = clearSelection,
            onCityClick = onSelectCity,
            onConfirmNavigate = onConfirmMapSelection,
            onManualAddress = onOpenManualAddress,
            onBack = onBack,
            onConfirm = onConfirmResult
        )
    }

    // The manual address form lets the user choose a province, city and district, then confirm a
    // position on the map.
    composable(
        route = Screen.ManualAddressCreate.route,
        arguments = listOf(routeArgsArgument),
    ) { backStackEntry ->
        val argsJson = backStackEntry.arguments?.getString("args")
        val args = if (argsJson.isNullOrBlank()) {
            ManualAddressCreateRouteArgs()
        } else {
            runCatching {
                RouteArgCodec.json.decodeFromString<ManualAddressCreateRouteArgs?>(argsJson)
            }.getOrNull() ?: runCatching {
                RouteArgCodec.json.decodeFromString<ManualAddressCreateRouteArgs?>(Uri.decode(argsJson))
            }.getOrNull() ?: ManualAddressCreateRouteArgs()
        }
        // Only the province id is observed as a flow. The other five region values are read
        // directly on each recomposition, so a region result should set the province id no earlier
        // than the other fields.
        val selectedProvinceId by backStackEntry.savedStateHandle
            .getStateFlow<String?>("manual_address_region_province_id", null)
            .collectAsState()
        val selectedProvinceName = backStackEntry.savedStateHandle.get<String>("manual_address_region_province_name")
        val selectedCityId = backStackEntry.savedStateHandle.get<String>("manual_address_region_city_id")
        val selectedCityName = backStackEntry.savedStateHandle.get<String>("manual_address_region_city_name")
        val selectedDistrictId = backStackEntry.savedStateHandle.get<String>("manual_address_region_district_id")
        val selectedDistrictName = backStackEntry.savedStateHandle.get<String>("manual_address_region_district_name")
        // Clears every region key under the "manual_address_region" prefix once the screen has
        // used them.
        val clearSelectedRegion = remember(backStackEntry) {
            { clearAddressRegionResult(backStackEntry.savedStateHandle, "manual_address_region") }
        }
        // A missing current selection is sent as 0. For example, with only province 11 chosen, the
        // selector receives provinceId 11, cityId 0 and districtId 0. The located city name comes
        // from this destination's own args.
        val onRequestSelectRegion = remember(navController, args) {
            { currentProvinceId: Int?, currentCityId: Int?, currentDistrictId: Int? ->
                navigateOnce(
                    navController,
                    Screen.AddressRegionSelect.createRoute(
                        args = AddressRegionSelectRouteArgs(
                            resultKey = "manual_address_region_id",
                            provinceId = currentProvinceId ?: 0,
                            cityId = currentCityId ?: 0,
                            districtId = currentDistrictId ?: 0,
                            locatedCityName = args.cityName,
                            title = "城市选择"
                        )
                    )
                )
            }
        }
        // Uses the same confirm route as the picker, so the confirm screen writes its result back
        // into this form's entry, the previous one on the stack.
        val onConfirmMapSelection = remember(navController) {
            { confirmArgs: MapLocationConfirmRouteArgs ->
                navigateOnce(
                    navController,
                    Screen.MapLocationConfirm.createRoute(confirmArgs)
                )
            }
        }
        val onBack: () -> Unit = remember(navController) {
            { navController.popBackStack() }
        }

        ManualAddressCreateScreen(
            args = args,
            selectedRegionProvinceId = selectedProvinceId,
            selectedRegionProvinceName = selectedProvinceName,
            selectedRegionCityId = selectedCityId,
            selectedRegionCityName = selectedCityName,
            selectedRegionDistrictId = selectedDistrictId,
            selectedRegionDistrictName = selectedDistrictName,
            onSelectedRegionConsumed = clearSelectedRegion,
            onPickRegion = onRequestSelectRegion,
            onPickConfirmPosition = onConfirmMapSelection,
            onBack = onBack
        )
    }

    composable(
        route = Screen.MapLocationConfirm.route,
        arguments = listOf(routeArgsArgument),
    ) { backStackEntry ->
        val argsJson = backStackEntry.arguments?.getString("args")
        val args = if (argsJson.isNullOrBlank()) {
            MapLocationConfirmRouteArgs()
        } else {
            runCatching {
                RouteArgCodec.json.decodeFromString<MapLocationConfirmRouteArgs?>(argsJson)
            }.getOrNull() ?: runCatching {
                RouteArgCodec.json.decodeFromString<MapLocationConfirmRouteArgs?>(Uri.decode(argsJson))
            }.getOrNull() ?: MapLocationConfirmRouteArgs()
        }
        val onBack: () -> Unit = remember(navController) {
            { navController.popBackStack() }
        }

        // Matches the picker's result hand-off: three resultKey-prefixed keys go to the previous
        // entry, then the confirm screen pops.
        val onConfirmResult: (MapLocationResult) -> Unit = remember(navController, args) {
            { result: MapLocationResult ->
                val target = navController.previousBackStackEntry
                target?.savedStateHandle?.set("${args.resultKey}_address", result.address)
                target?.savedStateHandle?.set("${args.resultKey}_latitude", result.latitude.toString())
                target?.savedStateHandle?.set("${args.resultKey}_longitude", result.longitude.toString())
                navController.popBackStack()
            }
        }

        MapLocationConfirmScreen(
            args = args,
            onBack = onBack,
            onConfirm = onConfirmResult,
            onResult = { _: MapLocationResult -> // 接收并忽略参数，明确类型
                val addressManageEntry = runCatching {
                    // getBackStackEntry throws when the route is not on the back stack.
                    // runCatching turns that into null, so the flag write is skipped.
                    navController.getBackStackEntry(Screen.AddressManage.route)
                }.getOrNull()
                addressManageEntry?.savedStateHandle?.set("address_changed", SystemClock.elapsedRealtime())

                navController.popBackStack(
                    route = Screen.AddressManage.route,
                    inclusive = false
                )
            }
        )
    }

    // The preview destination only displays a location and returns nothing to its caller.
    composable(
        route = Screen.MapLocationPreview.route,
        arguments = listOf(routeArgsArgument),
    ) { backStackEntry ->
        val argsJson = backStackEntry.arguments?.getString("args").orEmpty()
        val args = if (argsJson.isBlank()) {
            MapLocationPreviewRouteArgs()
        } else {
            runCatching {
                RouteArgCodec.json.decodeFromString<MapLocationPreviewRouteArgs?>(argsJson)
            }.getOrNull() ?: runCatching {
                RouteArgCodec.json.decodeFromString<MapLocationPreviewRouteArgs?>(Uri.decode(argsJson))
            }.getOrNull() ?: MapLocationPreviewRouteArgs()
        }
        val onBack: () -> Unit = remember(navController) {
            { navController.popBackStack() }
        }

        // The preview receives only its args and a back callback, with no saved-state result keys
        // involved.
        MapLocationPreviewScreen(
            args = args,
            onBack = onBack
        )
    }
}
