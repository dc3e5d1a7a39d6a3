/*
 * Lets the user pick a location by dragging a Huawei map under a fixed centre pin, choosing from
 * nearby candidates or search results, and returns a MapLocationResult through onConfirm. Screen
 * state comes from MapLocationPickerViewModel's state flow, while one-shot events go to
 * MapLocationPickerEventCollector, which drives the map controller, the list scroll and the city
 * history store. Initialization waits until the map reports ready, then uses the route
 * coordinates, or a cached last position plus a current-location lookup, asking for location
 * permission when needed. Results from other screens arrive as parameters, are consumed through
 * callbacks and then forwarded.
 */
package com.solnevan.talent.domain.common.location.ui

import android.Manifest
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.model.LatLng
import com.solnevan.talent.core.navigation.ManualAddressCreateRouteArgs
import com.solnevan.talent.core.navigation.MapLocationConfirmRouteArgs
import com.solnevan.talent.core.navigation.MapLocationPickerRouteArgs
import com.solnevan.talent.core.ui.permissionConfigs
import com.solnevan.talent.core.ui.rememberMultiplePermissionRequest
import com.solnevan.talent.domain.common.location.model.MapAddressCandidate
import com.solnevan.talent.domain.common.region.RegionCityHistoryStore
import com.solnevan.talent.ui.theme.AppColor

/**
 * The selectedCityName and selectedConfirmed* parameters carry results back from other screens;
 * each non-blank value is acted on once, and its consumed callback is invoked before the result is
 * used.
 */
@Composable
fun MapLocationPickerScreen(
    args: MapLocationPickerRouteArgs,
    selectedCityName: String? = null,
    selectedConfirmedAddress: String? = null,
    selectedConfirmedLatitude: String? = null,
    selectedConfirmedLongitude: String? = null,
    onSelectedCityConsumed: () -> Unit = {},
    onSelectedConfirmedLocationConsumed: () -> Unit = {},
    onCityClick: (String) -> Unit = {},
    onConfirmNavigate: (MapLocationConfirmRouteArgs) -> Unit = {},
    onManualAddress: (ManualAddressCreateRouteArgs) -> Unit = {},
    onBack: () -> Unit,
    onConfirm: (MapLocationResult) -> Unit,
    viewModel: MapLocationPickerViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    // Keyed on context, so the store is built once per context and holds the application context
    // rather than the activity.
    val regionCityHistoryStore = remember(context) { RegionCityHistoryStore(context.applicationContext) }
    val uiState by viewModel.state.collectAsState()
    // A zero coordinate in the route falls back to a fixed default position.
    val initialPosition = remember(args.latitude, args.longitude) {
        LatLng(
            if (args.latitude == 0.0) 39.9087 else args.latitude,
            if (args.longitude == 0.0) 116.3975 else args.longitude,
        )
    }
    // Stays null until DeferredHuaweiSelectMap calls onMapReady, so the initialization effect
    // keyed on it only does work once the map exists.
    var mapControllerRef by remember { mutableStateOf<HuaweiMap?>(null) }
    val mapController = rememberHuaweiMapEffectController(mapControllerRef)
    // The event collector below is started once, so it reads the controller through this holder to
    // reach the newest instance without restarting the collection.
    val currentMapController = rememberUpdatedState(mapController)
    val addressListState = rememberLazyListState()
    // Recomputed on every recomposition from the latest state, so the save button always reports
    // the current choice.
    val selectedCandidate = selectedCandidate(uiState, args.address)
    // Marks a locate request made while permission was missing, so the effect below can carry it
    // out once permission is granted.
    var pendingLocate by remember { mutableStateOf(false) }
    val locationPermissionRequest = rememberMultiplePermissionRequest(
        configs = permissionConfigs(
            listOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
            ),
        ),
    )

    // Runs whenever the grant state or the flag changes. The flag is cleared before locating so
    // the same request cannot fire twice.
    LaunchedEffect(locationPermissionRequest.isGranted, pendingLocate) {
        if (!locationPermissionRequest.isGranted || !pendingLocate) return@LaunchedEffect
        pendingLocate = false
        locateCurrentPosition(context, mapControllerRef) { position ->
            saveLastMapPosition(context, position)
            viewModel.onLocated(position)
        }
    }
    locationPermissionRequest.Render()

    // Keyed on Unit, so events are collected for as long as this screen stays in the composition.
    LaunchedEffect(Unit) {
        viewModel.events.collect(
            MapLocationPickerEventCollector(
                cityHistoryStore = regionCityHistoryStore,
                latestMapController = currentMapController,
                addressListState = addressListState,
            ),
        )
    }

    LaunchedEffect(mapControllerRef) {
        val controller = mapControllerRef ?: return@LaunchedEffect
        // Both coordinates must be non-zero. A route with latitude 30.0 and longitude 0.0 gets
        // initialPosition (30.0, 116.3975) but is still treated as having no position.
        val hasExistingPosition = args.latitude != 0.0 && args.longitude != 0.0
        // When initialize returns false, nothing below runs for this controller.
        if (!viewModel.initialize(initialPosition, hasExistingPosition)) return@LaunchedEffect
        if (!hasExistingPosition) {
            val lastKnown = loadLastMapPosition(context)
            if (lastKnown != null) {
                viewModel.applyCachedPosition(lastKnown)
                // The cached point is applied to the view model and the camera at zoom 16 before
                // any fresh fix arrives.
                currentMapController.value.moveTo(lastKnown, 16f)
            }
            // With permission, a live fix is requested even after a cached position was applied,
            // and it replaces that position. Without permission, the user is only prompted when
            // there was no cached position.
            if (hasLocationPermission(context)) {
                locateCurrentPosition(context, controller) { position ->
                    saveLastMapPosition(context, position)
                    viewModel.onLocated(position)
                }
            } else if (lastKnown == null) {
                pendingLocate = true
                locationPermissionRequest.request()
            }
        }
    }

    LaunchedEffect(selectedConfirmedAddress, selectedConfirmedLatitude, selectedConfirmedLongitude) {
        val confirmedAddress = selectedConfirmedAddress?.trim().orEmpty()
        // A blank or whitespace-only address is ignored, so clearing the parameter does not send a
        // result.
        if (confirmedAddress.isBlank()) return@LaunchedEffect
        // Each coordinate falls back on its own. For example, latitude "31.2" with longitude "abc"
        // yields 31.2 and the currently selected longitude.
        val resolvedLatitude = selectedConfirmedLatitude?.toDoubleOrNull() ?: uiState.selection.selectedPosition.latitude
        val resolvedLongitude = selectedConfirmedLongitude?.toDoubleOrNull() ?: uiState.selection.selectedPosition.longitude
        // The consumed callback runs before onConfirm so the parameter is cleared before the
        // result leaves the screen.
        onSelectedConfirmedLocationConsumed()
        onConfirm(
            MapLocationResult(
                address = confirmedAddress,
                latitude = resolvedLatitude,
                longitude = resolvedLongitude,
            ),
        )
    }

    LaunchedEffect(selectedCityName) {
        val cityName = selectedCityName.orEmpty().trim()
        if (cityName.isBlank()) return@LaunchedEffect
        onSelectedCityConsumed()
        // The trimmed name is passed on only after the parameter is marked consumed.
        viewModel.onCitySelected(cityName)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColor.bgCard),
    ) {
        // The title falls back to a fixed text when the route title is blank. The save action
        // reports the candidate resolved by selectedCandidate, including its fallback.
        SimpleTopBar(
            title = args.title.ifBlank { "选择地址" },
            rightText = "保存",
            onBack = onBack,
            onRightClick = {
                onConfirm(
                    MapLocationResult(
                        address = selectedCandidate.getDisplayText(),
                        latitude = selectedCandidate.latitude,
                        longitude = selectedCandidate.longitude,
                    ),
                )
            },
            horizontalPadding = 24.dp,
        )
        Box(modifier = Modifier.weight(1f)) {
            Column(modifier = Modifier.fillMaxSize()) {
                SearchBar(
                    cityName = uiState.cityName,
                    keyword = uiState.keyword,
                    onCityClick = { onCityClick(uiState.cityName) },
                    onKeywordChange = viewModel::onKeywordChange,
                )
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(360.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The centre pin is drawn over the map, so each centre change reported here is
                    // the position under the pin.
                    DeferredHuaweiSelectMap(
                        initialPosition = initialPosition,
                        onMapReady = { mapControllerRef = it },
                        onCenterChanged = viewModel::onMapCenterChanged,
                    )
                    MapPin(modifier = Modifier.align(Alignment.Center))
                    MapToolButtons(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(end = 16.dp, bottom = 16.dp),
                        onZoomIn = {
                            mapController.zoomIn()
                        },
                        onZoomOut = { mapController.zoomOut() },
                        onLocate = {
                            if (hasLocationPermission(context)) {
                                // mapControllerRef is passed as is and may still be null if this
                                // is tapped before the map is ready.
                                locateCurrentPosition(context, mapControllerRef) { position ->
                                    saveLastMapPosition(context, position)
                                    viewModel.onLocated(position)
                                }
                            } else {
                                pendingLocate = true
                                locationPermissionRequest.request()
                            }
                        },
                    )
                }
                LazyColumn(
                    state = addressListState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .background(AppColor.bgCard)
                        .padding(horizontal = 24.dp),
                ) {
                    if (uiState.isSearching && uiState.keyword.isBlank()) {
                        item {
                        }
                    }
                    // Highlighting compares list indices, the same index selectedCandidate clamps
                    // and reads.
                    itemsIndexed(uiState.candidates) { index, candidate ->
                        AddressCandidateRow(
                            candidate = candidate,
                            selected = index == uiState.selection.selectedIndex,
                            onClick = { viewModel.onAddressCandidateSelected(index, candidate) },
                        )
                    }
                }
            }
            // Drawn after the base column inside the same Box, so this list covers it while a
            // keyword is typed. The 68dp top padding leaves the upper strip uncovered.
            if (uiState.keyword.isNotBlank()) {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(top = 68.dp)
                        .background(AppColor.bgCard)
                        .padding(horizontal = 24.dp),
                ) {
                    if (uiState.isSearching) {
                        item {
                        }
                    }
                    // Search results are never shown as selected. Choosing one is passed to the
                    // view model together with its index.
                    itemsIndexed(uiState.searchCandidates) { index, candidate ->
                        AddressCandidateRow(
                            candidate = candidate,
                            selected = false,
                            onClick = { viewModel.onSearchCandidateSelected(index, candidate) },
                        )
                    }
                    // The footer is always the last item, even when there are no results.
                    item {
                        SearchFooter(
                            uiState = uiState,
                            selectedCandidate = selectedCandidate,
                            onManualAddress = onManualAddress,
                            args = args,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Picks the candidate the save button reports. It falls back to a candidate built from the current
 * state when the list has nothing at the clamped index.
 */
private fun selectedCandidate(
    uiState: MapLocationPickerUiState,
    routeAddress: String,
): MapAddressCandidate {
    // Clamps the index into the list bounds. With 3 candidates, index 5 becomes 2 and index -1
    // becomes 0. With 0 candidates the range is 0..0, and getOrNull returns null.
    val safeIndex = uiState.selection.selectedIndex.coerceIn(0, (uiState.candidates.size - 1).coerceAtLeast(0))
    // The fallback name is the keyword, else the route address, else a fixed prompt. The city name
    // fills both city and district, and the coordinates come from the current selection.
    return uiState.candidates.getOrNull(safeIndex)
        ?: MapAddressCandidate(
            name = uiState.keyword.ifBlank { routeAddress.ifBlank { "拖动地图选择位置" } },
            detail = "",
            cityName = uiState.cityName,
            districtName = uiState.cityName,
            latitude = uiState.selection.selectedPosition.latitude,
            longitude = uiState.selection.selectedPosition.longitude,
        )
}
