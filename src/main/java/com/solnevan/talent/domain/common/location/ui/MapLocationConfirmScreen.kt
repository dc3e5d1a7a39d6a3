/*
 * Shows a map screen where an address passed in through route arguments is checked and its
 * coordinate saved. The composable reads state from the view model, seeds it with the argument
 * coordinate, and keeps a local handle to the map once the map reports ready. While the coordinate
 * is locked, a marker titled with the address name sits on the position and the map composable is
 * given enabled = false. Unlocking removes the marker, enables the map, shows a centred pin, and
 * writes each centre change back to the view model. Saving sends the current position to the view
 * model, which reports success through the result callback.
 */
package com.solnevan.talent.domain.common.location.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.model.LatLng
import com.huawei.hms.maps.model.Marker
import com.huawei.hms.maps.model.MarkerOptions
import com.solnevan.talent.core.navigation.MapLocationConfirmRouteArgs
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.location.model.MapAddressCandidate
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Route arguments supply both the address text and the starting coordinate; when no model is
 * passed, hiltViewModel provides one.
 */
@Composable
fun MapLocationConfirmScreen(
    args: MapLocationConfirmRouteArgs,
    onBack: () -> Unit,
    onConfirm: (MapLocationResult) -> Unit,
    onResult: (MapLocationResult) -> Unit = {},
    model: MapLocationConfirmViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    val uiState by model.state.collectAsState()
    // Keyed on args, so the candidate is rebuilt only when a different set of route arguments
    // arrives; its name labels both the marker and the centred pin.
    val candidate = remember(args) {
        MapAddressCandidate(
            args.name,
            args.detail,
            args.provinceName,
            args.cityName,
            args.districtName,
            args.latitude,
            args.longitude
        )
    }
    val selectedCenter = remember(args.latitude, args.longitude) { LatLng(args.latitude, args.longitude) }
    // Stays null until DeferredHuaweiSelectMap calls onMapReady; the marker effect waits for it
    // and the locate action passes it on.
    val mapState = remember { mutableStateOf<HuaweiMap?>(null) }
    val lockedMarker = remember { mutableStateOf<Marker?>(null) }
    val effectController = rememberHuaweiMapEffectController(mapState.value)
    // Runs once per argument coordinate, giving the view model its starting position before any
    // drag or locate update.
    LaunchedEffect(selectedCenter) {
        model.initializePosition(selectedCenter)
    }
    // Until the view model holds a position, the argument coordinate is used, so the marker and
    // the save always have a point.
    val currentPosition = uiState.selectedPosition ?: selectedCenter
    // While the coordinate is locked, a marker shows the chosen position on the map
    LaunchedEffect(mapState.value, uiState.coordinateUnlocked, currentPosition, candidate.name) {
        val map = mapState.value
        // Because mapState.value is one of the effect keys, this early return is not final: the
        // effect runs again once the map becomes ready.
        if (map == null) return@LaunchedEffect
        // Removing the previous marker first keeps at most one marker on the map; for example,
        // pressing locate while locked changes currentPosition, and the old marker is removed
        // before a new one is added at the new point.
        lockedMarker.value?.remove()
        lockedMarker.value = null
        if (uiState.coordinateUnlocked.not()) {
            lockedMarker.value = map.addMarker(
                MarkerOptions()
                    .position(currentPosition)
                    .title(candidate.name)
            )?.also { marker -> marker.showInfoWindow() }
        }
    }
    // Keyed on Unit, so it runs once and removes the remaining marker when the screen leaves
    // composition.
    DisposableEffect(Unit) {
        onDispose {
            lockedMarker.value?.remove()
        }
    }
    // Keyed on the error text, so the toast appears when the text changes to a non-blank value;
    // the same message set twice in a row is not shown again.
    LaunchedEffect(uiState.error) {
        if (uiState.error.isNotBlank()) {
            AppToast.show(uiState.error)
        }
    }
    Column(modifier = Modifier.fillMaxSize().background(AppColor.bgCard)) {
        // Once unlocked, the right action has empty text; the toast appears only when
        // toggleCoordinateUnlocked returns true.
        SimpleTopBar(
            title = "确认地图位置",
            rightText = if (uiState.coordinateUnlocked) "" else "定位不准",
            onBack = onBack,
            onRightClick = {
                if (model.toggleCoordinateUnlocked()) {
                    AppToast.show("已开启定位调整，可拖动地图修正坐标")
                }
            }
        )
        Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
            // Centre changes go to updateSelectedPosition, which changes currentPosition and so
            // the position the save sends.
            DeferredHuaweiSelectMap(
                initialPosition = selectedCenter,
                onMapReady = { mapState.value = it },
                enabled = uiState.coordinateUnlocked,
                onCenterChanged = model::updateSelectedPosition
            )
            // When unlocked the marker is removed, so this pin at the centre of the box marks the
            // point that the map centre reports.
            if (uiState.coordinateUnlocked) {
                Column(modifier = Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(6.dp))
                            .background(AppColor.bgCard)
                            .padding(horizontal = 18.dp, vertical = 10.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(candidate.name, color = AppColor.textMain, fontSize = AppTypography.size17, maxLines = 1)
                    }
                    MapPin()
                }
            }
            MapToolButtons(
                modifier = Modifier.align(Alignment.BottomEnd).padding(end = 16.dp, bottom = 18.dp),
                onZoomIn = { effectController.zoomIn() },
                onZoomOut = { effectController.zoomOut() },
                onLocate = {
                    if (hasLocationPermission(context)) {
                        // On a fix, the point is stored as the last map position, made the
                        // selected position, and the camera is moved to it, in that order.
                        locateCurrentPosition(context, mapState.value) {
                            saveLastMapPosition(context, it)
                            model.updateSelectedPosition(it)
                            effectController.moveTo(it)
                        }
                    } else {
                        AppToast.show("需要定位权限后才能定位当前位置")
                    }
                }
            )
        }
        Column(modifier = Modifier.fillMaxWidth().background(AppColor.bgCard).navigationBarsPadding().padding(horizontal = 20.dp, vertical = 18.dp)) {
            Row(verticalAlignment = Alignment.Top) {
                Box(modifier = Modifier.size(24.dp).clip(CircleShape).background(AppColor.primary), contentAlignment = Alignment.Center) {
                    Text("!", color = Color.White, fontSize = AppTypography.size16, fontWeight = FontWeight.Bold)
                }
                Text("将展示在职位详情中，请仔细确认否则会影响求职者导航。若定位有误请返回完善详细地址信息", modifier = Modifier.padding(start = 12.dp), color = AppColor.primary, fontSize = AppTypography.size16, lineHeight = AppTypography.size24)
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 22.dp)
                    .height(54.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(if (uiState.isSaving) AppColor.line else AppColor.primary)
                    .clickable(!uiState.isSaving) {
                        // Taps are ignored while isSaving, so a second request cannot start during
                        // a save; the position sent is currentPosition at tap time.
                        model.createAddress(args, currentPosition, onSuccess = onResult)
                    },
                contentAlignment = Alignment.Center
            ) { Text(if (uiState.isSaving) "保存中" else "保存", color = Color.White, fontSize = AppTypography.size18, fontWeight = AppTypography.weightMedium) }
        }
    }
}
