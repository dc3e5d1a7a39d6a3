/*
 * Embeds a Huawei MapView in Compose for choosing a location, and reports the coordinate under the
 * screen center after each drag the user makes. HuaweiSelectMap creates the view in an AndroidView
 * factory, forwards the host lifecycle to it, and destroys it when the view is released.
 * DeferredHuaweiSelectMap shows a placeholder first and composes the map after a short delay.
 * Plain helpers check location permission, keep the last map center in SharedPreferences, and move
 * the map to the device's last known fix. The factory stores the view in mapViewRef, which
 * recomposes and restarts the lifecycle effect with that view.
 */
package com.solnevan.talent.domain.common.location.ui

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Point
import android.location.Location
import android.os.Bundle
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.huawei.hms.maps.CameraUpdateFactory
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.MapView
import com.huawei.hms.maps.model.LatLng
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import kotlinx.coroutines.delay

/**
 * loadLastMapPosition and saveLastMapPosition must use the same file and key names, or saved
 * positions are never found.
 */
private const val MAP_LOCATION_PREFS = "map_location_cache"
private const val MAP_LAST_LATITUDE = "last_latitude"
private const val MAP_LAST_LONGITUDE = "last_longitude"
/**
 * Not read in this file; internal so other code in the module can fall back to them.
 */
internal const val DEFAULT_LATITUDE = 39.9087
internal const val DEFAULT_LONGITUDE = 116.3975

@Composable
internal fun HuaweiSelectMap(
    initialPosition: LatLng,
    onMapReady: (HuaweiMap) -> Unit,
    enabled: Boolean = true,
    onCenterChanged: (LatLng) -> Unit,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // 保存 MapView 引用，用于生命周期管理
    var mapViewRef by remember { mutableStateOf<MapView?>(null) }
    // 在 DisposableEffect 内部直接通过 mapViewRef 获取值（mapViewRef 变化时 DisposableEffect 会重新执行）
    val enabledState = rememberUpdatedState(enabled)
    // Keying the effect on this value means the factory assigning mapViewRef restarts the effect,
    // so the observer holds the live view rather than null.
    val mapViewInUse = mapViewRef
    DisposableEffect(lifecycleOwner, mapViewInUse) {
        // 在 DisposableEffect 内部重新获取当前 mapView（mapViewRef 变化时此代码块会重新执行）
        val mapView = mapViewRef
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> mapView?.onStart()
                Lifecycle.Event.ON_RESUME -> mapView?.onResume()
                Lifecycle.Event.ON_PAUSE -> mapView?.onPause()
                Lifecycle.Event.ON_STOP -> mapView?.onStop()
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Brings a view created late up to the host's state: RESUMED gives onStart then onResume,
        // STARTED only onStart, and lower states call nothing.
        if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            mapView?.onStart()
            mapView?.onResume()
        } else if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            mapView?.onStart()
        }

        // Only detaches the observer; the view itself is torn down in onRelease.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // factory 只在 key 变化时重新执行（onMapReady/initialPosition 等）
    val factory = remember(initialPosition, onMapReady, enabledState, onCenterChanged) {
        { context: android.content.Context ->
            try {
                val mapView = MapView(context).also { mapViewRef = it }  // onRelease 可读到引用
                // An empty Bundle means no saved map state is restored.
                mapView.onCreate(Bundle())
                mapView.getMapAsync { map ->
                    // 记录是否是用户主动滑动触发的 idle（而非程序自动调整）
                    var cameraMovedByUser = false
                    // The caller receives the map before the initial zoom-16 move and before the
                    // listeners below are set.
                    onMapReady(map)
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(initialPosition, 16f))
                    map.uiSettings.isZoomControlsEnabled = false
                    // REASON_GESTURE = 1 表示用户主动手势滑动
                    map.setOnCameraMoveStartedListener { reason ->
                        cameraMovedByUser = reason == 1
                    }
                    // Example: a drag reports reason 1, so the flag is set and the idle event
                    // reports the center; a programmatic move such as animateCamera in
                    // locateCurrentPosition leaves it false, so nothing is reported.
                    map.setOnCameraIdleListener {
                        if (cameraMovedByUser && enabledState.value) {
                            // Converts the view's middle pixel to a coordinate, e.g. a 1080x1920
                            // view gives Point(540, 960).
                            val center = map.projection.fromScreenLocation(
                                Point(mapView.width / 2, mapView.height / 2)
                            )
                            onCenterChanged(center)
                        }
                        // Resetting on every idle stops a later programmatic move from reusing an
                        // earlier gesture flag.
                        cameraMovedByUser = false
                    }
                }
                mapView
            } catch (e: Exception) {
                // Any exception while building the map yields a blank View, so composition
                // continues; onRelease ignores it because it is not a MapView.
                View(context)
            }
        }
    }
    // 视图移除时释放 MapView 资源
    val onRelease = remember {
        { view: View ->
            if (view is MapView) {
                // Clearing the ref restarts the lifecycle effect with a null view, so later host
                // events reach no destroyed view.
                mapViewRef = null
                view.onPause()
                view.onStop()
                view.onDestroy()
            }
        }
    }
    AndroidView(
        factory = factory,
        modifier = Modifier.fillMaxSize(),
        onRelease = onRelease
    )
}

@Composable
internal fun DeferredHuaweiSelectMap(
    initialPosition: LatLng,
    onMapReady: (HuaweiMap) -> Unit,
    enabled: Boolean = true,
    onCenterChanged: (LatLng) -> Unit,
) {
    var readyToCreateMap by remember { mutableStateOf(false) }

    // The Unit key runs this once per entry into composition, and the flag never goes back to
    // false.
    LaunchedEffect(Unit) {
        // 延迟 120ms 后再创建地图，期间显示占位内容
        delay(120)
        readyToCreateMap = true
    }

    if (readyToCreateMap) {
        HuaweiSelectMap(
            initialPosition = initialPosition,
            onMapReady = onMapReady,
            enabled = enabled,
            onCenterChanged = onCenterChanged
        )
    } else {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AppColor.bgInput),
            contentAlignment = Alignment.Center
        ) {
            Text(text = "地图加载中", color = AppColor.textSub, fontSize = AppTypography.size15)
        }
    }
}

/**
 * True if either fine or coarse location is granted.
 */
internal fun hasLocationPermission(context: android.content.Context): Boolean {
    return ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.ACCESS_FINE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED ||
        ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
}

internal fun loadLastMapPosition(context: android.content.Context): LatLng? {
    val prefs = context.getSharedPreferences(MAP_LOCATION_PREFS, android.content.Context.MODE_PRIVATE)
    // NaN as the default marks a missing key; if either coordinate is missing, the result is null.
    val latitude = prefs.getFloat(MAP_LAST_LATITUDE, Float.NaN)
    val longitude = prefs.getFloat(MAP_LAST_LONGITUDE, Float.NaN)
    return if (latitude.isNaN() || longitude.isNaN()) {
        null
    } else {
        LatLng(latitude.toDouble(), longitude.toDouble())
    }
}

/**
 * Coordinates are stored as Float and lose precision beyond about seven significant digits; apply
 * writes asynchronously.
 */
internal fun saveLastMapPosition(context: android.content.Context, position: LatLng) {
    context.getSharedPreferences(MAP_LOCATION_PREFS, android.content.Context.MODE_PRIVATE)
        .edit()
        .putFloat(MAP_LAST_LATITUDE, position.latitude.toFloat())
        .putFloat(MAP_LAST_LONGITUDE, position.longitude.toFloat())
        .apply()
}

internal fun locateCurrentPosition(
    context: android.content.Context,
    map: HuaweiMap?,
    onLocated: (LatLng) -> Unit,
) {
    val locationClient =
        com.huawei.hms.location.LocationServices.getFusedLocationProviderClient(context)
    // This asks for the last known fix rather than a fresh one, and it can succeed with a null
    // location.
    locationClient.lastLocation
        .addOnSuccessListener { location: Location? ->
            if (location == null) {
                AppToast.show("暂时无法获取当前位置")
                return@addOnSuccessListener
            }
            val target = LatLng(location.latitude, location.longitude)
            onLocated(target)
            // When map is null, only the callback runs; the camera animation is not a gesture, so
            // it does not trigger onCenterChanged.
            map?.animateCamera(CameraUpdateFactory.newLatLngZoom(target, 16f))
        }
        .addOnFailureListener { error ->
            AppToast.show(error.message ?: "定位失败")
        }
}
