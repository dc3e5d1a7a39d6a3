/*
 * Registers three linked navigation destinations for addresses: a manage list, an edit form, and a
 * region picker. The destinations pass results through each previous back stack entry's
 * `savedStateHandle`. The edit screen stamps `address_changed` on the entry below it so that
 * entry's list refreshes. The edit screen also reads map and region results that the pickers it
 * opens write back under agreed key prefixes. Edit and region routes carry JSON-encoded route args
 * that are decoded with fallbacks, so a bad or missing argument yields default args rather than a
 * crash.
 */
package com.solnevan.talent.ui.navigation

import android.net.Uri
import android.os.SystemClock
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.solnevan.talent.core.navigation.AddressEditRouteArgs
import com.solnevan.talent.core.navigation.AddressRegionSelectRouteArgs
import com.solnevan.talent.core.navigation.MapLocationPickerRouteArgs
import com.solnevan.talent.core.navigation.RouteArgCodec
import com.solnevan.talent.domain.common.address.model.AddressRegionSelection
import com.solnevan.talent.domain.common.address.model.ManagedAddress
import com.solnevan.talent.domain.common.address.ui.component.AddressRegionPickerRouteScreen
import com.solnevan.talent.domain.common.address.ui.screen.AddressEditScreen
import com.solnevan.talent.domain.common.address.ui.screen.AddressManageScreen
import com.solnevan.talent.domain.common.address.ui.screen.toManagedAddress
import com.solnevan.talent.domain.common.address.ui.screen.toRouteSnapshot
import kotlinx.serialization.builtins.nullable

/**
 * Called while building the nav host; all three destinations share `navController` for forward
 * navigation, popping and reaching the previous entry's saved state.
 */
fun NavGraphBuilder.addressManageGraph(
    navController: NavHostController
) {
    // The address list destination. `owner_type` falls back to "recruiter" when absent or blank.
    // `result_key` decides whether the list also acts as a picker for a caller.
    composable(
        route = Screen.AddressManage.route,
        arguments = listOf(
            navArgument("owner_type") {
                type = NavType.StringType
                defaultValue = "recruiter"
            },
            navArgument("result_key") {
                type = NavType.StringType
                defaultValue = ""
            }
        )
    ) { backStackEntry ->
        val ownerType = backStackEntry.arguments?.getString("owner_type").orEmpty().ifBlank { "recruiter" }
        // A blank `result_key` becomes null, so `onSelect` below is passed as null and no
        // selection callback is given to the screen.
        val resultKey = backStackEntry.arguments?.getString("result_key").orEmpty().takeIf { it.isNotBlank() }
        // The edit screen's `onSaved` and `onDeleted` write `SystemClock.elapsedRealtime()` here.
        // Each write is a new number, so the collected state changes and `refreshSignal` tells the
        // list to reload. The initial value is 0.
        val addressChanged = backStackEntry.savedStateHandle
            .getStateFlow("address_changed", 0L)
            .collectAsState()
            .value
        // Callbacks are wrapped in `remember` keyed on the values they capture, so the same lambda
        // instance is reused across recompositions until `navController`, the key or `ownerType`
        // changes.
        AddressManageScreen(
            onBack = { navController.popBackStack() },
            onSelect = resultKey?.let { key ->
                remember(navController, key) {
                    { address: ManagedAddress ->
                        val resultEntry = navController.previousBackStackEntry
                        // Every field is written under the caller's prefix, e.g. key "home" gives
                        // "home_id", "home_city_name" and so on. Values are all strings. Null ids
                        // become "0", and null names become "". The name falls back to
                        // `detailText` when the address is blank. Nothing is written if there is
                        // no previous entry.
                        resultEntry?.savedStateHandle?.apply {
                            set("${key}_id", address.id.toString())
                            set("${key}_address", address.detailText)
                            set("${key}_name", address.address.orEmpty().ifBlank { address.detailText })
                            set("${key}_region_name", address.regionText)
                            set("${key}_province_id", (address.provinceId ?: 0).toString())
                            set("${key}_province_name", address.provinceName.orEmpty())
                            set("${key}_city_id", (address.cityId ?: 0).toString())
                            set("${key}_city_name", address.cityName.orEmpty())
                            set("${key}_district_id", (address.districtId ?: 0).toString())
                            set("${key}_district_name", address.districtName.orEmpty())
                            set("${key}_contact_name", address.contactName.orEmpty())
                            set("${key}_contact_mobile", address.contactMobile.orEmpty())
                        }
                        // Popping happens after the writes, so the caller's entry already holds
                        // the result when it becomes visible again.
                        navController.popBackStack()
                    }
                }
            },
            onAdd = remember(navController, ownerType) {
                {
                    // No snapshot is passed, so the edit destination decodes args with a null
                    // snapshot and gets a null address, i.e. a new address.
                    navController.navigateOnce(
                        Screen.AddressEdit.createRoute(AddressEditRouteArgs(ownerType = ownerType))
                    )
                }
            },
            onEdit = remember(navController, ownerType) {
                { address ->
                    navController.navigateOnce(
                        Screen.AddressEdit.createRoute(
                            AddressEditRouteArgs(
                                ownerType = ownerType,
                                snapshot = address.toRouteSnapshot()
                            )
                        )
                    )
                }
            },
            refreshSignal = addressChanged
        )
    }

    // The edit form destination. It also hosts results from the map picker and region picker that
    // it opens, read from its own `savedStateHandle`.
    composable(
        route = Screen.AddressEdit.route,
        arguments = listOf(
            navArgument("owner_type") {
                type = NavType.StringType
                defaultValue = "recruiter"
            },
            routeArgsArgument
        )
    ) { backStackEntry ->
        val rawArgs = backStackEntry.arguments?.getString("args") ?: ""
        // Blank args skip decoding and use defaults. Otherwise the raw string is parsed first. If
        // that throws or yields JSON null, the percent-decoded string is parsed. If both fail,
        // defaults are used, so a malformed argument never throws here.
        val args = if (rawArgs.isBlank()) {
            AddressEditRouteArgs()
        } else {
            // Route args may arrive either raw or still URL-encoded
            runCatching {
                RouteArgCodec.json.decodeFromString(AddressEditRouteArgs.serializer().nullable, rawArgs)
            }.getOrNull()
                ?: Uri.decode(rawArgs).let { decodedArgs ->
                    runCatching {
                        RouteArgCodec.json.decodeFromString(AddressEditRouteArgs.serializer().nullable, decodedArgs)
                    }.getOrNull()
                }
                ?: AddressEditRouteArgs()
        }
        // Null when no snapshot was sent, as with `onAdd` above.
        val address = args.snapshot?.toManagedAddress()
        val workLocationAddress = backStackEntry.savedStateHandle.getStateFlow<String?>(
            key = "address_work_location_address",
            initialValue = null
        ).collectAsState().value
        val workLocationLatitude = backStackEntry.savedStateHandle.getStateFlow<String?>(
            key = "address_work_location_latitude",
            initialValue = "0.0"
        ).collectAsState().value
        val workLocationLongitude = backStackEntry.savedStateHandle.getStateFlow<String?>(
            key = "address_work_location_longitude",
            initialValue = "0.0"
        ).collectAsState().value
        // Only the province id is observed as a flow. The other region fields on the following
        // lines are plain reads that are picked up whenever this composable recomposes, such as
        // when the province id changes.
        val selectedProvinceId = backStackEntry.savedStateHandle.getStateFlow<String?>(
            key = "address_region_province_id",
            initialValue = null
        ).collectAsState().value
        val selectedProvinceName = backStackEntry.savedStateHandle.get<String>("address_region_province_name")
        val selectedCityId = backStackEntry.savedStateHandle.get<String>("address_region_city_id")
        val selectedCityName = backStackEntry.savedStateHandle.get<String>("address_region_city_name")
        val selectedDistrictId = backStackEntry.savedStateHandle.get<String>("address_region_district_id")
        val selectedDistrictName = backStackEntry.savedStateHandle.get<String>("address_region_district_name")
        // The selected map and region values are passed in as one-shot results. The screen reports
        // back through the consumed callbacks once it has applied them.
        AddressEditScreen(
            address = address,
            selectedMapAddress = workLocationAddress,
            selectedMapLatitude = workLocationLatitude?.toDoubleOrNull() ?: 0.0,
            selectedMapLongitude = workLocationLongitude?.toDoubleOrNull() ?: 0.0,
            selectedRegionProvinceId = selectedProvinceId,
            selectedRegionProvinceName = selectedProvinceName,
            selectedRegionCityId = selectedCityId,
            selectedRegionCityName = selectedCityName,
            selectedRegionDistrictId = selectedDistrictId,
            selectedRegionDistrictName = selectedDistrictName,
            onMapAddressConsumed = remember(backStackEntry) {
                {
                    // Setting the map keys back to null emits null through the flows above, so the
                    // same picked location is not handed to the screen again.
                    backStackEntry.savedStateHandle.apply {
                        set("address_work_location_address", null)
                        set("address_work_location_latitude", null)
                        set("address_work_location_longitude", null)
                    }
                    // `apply` returns the handle, so an explicit `Unit` makes the lambda's result
                    // `Unit`.
                    Unit
                }
            },
            onSelectedRegionConsumed = remember(backStackEntry) {
                {
                    // Clears the region result using the same "address_region" prefix as the keys
                    // read above.
                    clearAddressRegionResult(backStackEntry.savedStateHandle, "address_region")
                }
            },
            onRegionIdsChanged = remember(navController) {
                { provinceId, cityId, districtId ->
                    navController.navigateOnce(
                        Screen.AddressRegionSelect.createRoute(
                            AddressRegionSelectRouteArgs(
                                resultKey = "address_region_id",
                                provinceId = provinceId,
                                cityId = cityId,
                                districtId = districtId,
                                title = "城市选择"
                            )
                        )
                    )
                }
            },
            onMapPicked = remember(navController, args) {
                { selectedAddress, latitude, longitude ->
                    navController.navigateOnce(
                        Screen.MapLocationPicker.createRoute(
                            MapLocationPickerRouteArgs(
                                resultKey = "address_work_location",
                                title = "选择工作地点",
                                ownerType = args.ownerType,
                                address = selectedAddress,
                                latitude = latitude,
                                longitude = longitude
                            )
                        )
                    )
                }
            },
            onBack = { navController.popBackStack() },
            onSaved = {
                navController.previousBackStackEntry?.savedStateHandle?.set(
                    "address_changed",
                    SystemClock.elapsedRealtime()
                )
                navController.popBackStack()
            },
            onDeleted = {
                navController.previousBackStackEntry?.savedStateHandle?.set(
                    "address_changed",
                    SystemClock.elapsedRealtime()
                )
                navController.popBackStack()
            }
        )
    }

    // The region picker destination. Its args, including `resultKey`, are decoded with the same
    // raw-then-percent-decoded fallback as the edit route.
    composable(
        route = Screen.AddressRegionSelect.route,
        arguments = listOf(routeArgsArgument)
    ) { backStackEntry ->
        val rawArgs = backStackEntry.arguments?.getString("args") ?: ""
        val args = if (rawArgs.isBlank()) {
            AddressRegionSelectRouteArgs()
        } else {
            // Route args may arrive either raw or still URL-encoded
            runCatching {
                RouteArgCodec.json.decodeFromString(AddressRegionSelectRouteArgs.serializer().nullable, rawArgs)
            }.getOrNull()
                ?: Uri.decode(rawArgs).let { decodedArgs ->
                    runCatching {
                        RouteArgCodec.json.decodeFromString(
                            AddressRegionSelectRouteArgs.serializer().nullable,
                            decodedArgs
                        )
                    }.getOrNull()
                }
                ?: AddressRegionSelectRouteArgs()
        }
        // `args` carries the initial province, city and district ids and the title chosen by the
        // opener.
        AddressRegionPickerRouteScreen(
            args = args,
            onBack = { navController.popBackStack() },
            onSelect = remember(navController, args) {
                { selection: AddressRegionSelection ->
                    navController.previousBackStackEntry?.savedStateHandle?.let { handle -> writeAddressRegionResult(
                        handle = handle,
                        resultKey = args.resultKey,
                        selection = selection
                    ) }
                    // Pops only after the selection has been written into the previous entry under
                    // `args.resultKey`. If there is no previous entry, nothing is written but the
                    // pop still happens.
                    navController.popBackStack()
                }
            }
        )
    }
}
