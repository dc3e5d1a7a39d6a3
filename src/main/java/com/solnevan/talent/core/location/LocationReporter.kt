/*
 * Reads the device's last known location through Huawei's fused location client, but only when
 * fine or coarse location permission is already granted, and can post it once to
 * LocationReportApi. currentPointIfPermitted turns the client's success and failure listeners into
 * a suspending call. reportIfPermitted runs on its own IO scope, skips the upload when the stored
 * access token is blank, and logs upload failures.
 */
package com.solnevan.talent.core.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.util.Log
import androidx.core.content.ContextCompat
import com.huawei.hms.location.LocationServices
import com.solnevan.talent.core.storage.TokenManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/** 经纬度点，解构顺序为 (longitude, latitude)。 */
data class LocationPoint(val longitude: Double, val latitude: Double)

/**
 * 定位上报：只在已授予定位权限时读取一次设备最近位置（Huawei 融合定位），不主动申请权限。
 */
@Singleton
class LocationReporter @Inject constructor(
    @ApplicationContext private val context: Context,
    private val api: LocationReportApi,
    private val tokenManager: TokenManager,
) {
    /**
     * SupervisorJob keeps one failed report from cancelling later launches on this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private fun hasLocationPermission(): Boolean =
        listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).any {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

    /** 有权限时返回当前位置；无权限或定位失败返回 null。 */
    suspend fun currentPointIfPermitted(): LocationPoint? {
        if (!hasLocationPermission()) return null
        return suspendCancellableCoroutine { cont ->
            runCatching {
                LocationServices.getFusedLocationProviderClient(context).lastLocation
                    .addOnSuccessListener { location: Location? ->
                        if (cont.isActive) cont.resume(location?.let { LocationPoint(it.longitude, it.latitude) })
                    }
                    .addOnFailureListener { if (cont.isActive) cont.resume(null) }
            }.onFailure { if (cont.isActive) cont.resume(null) }
        }
    }

    /** 已登录且有定位权限时，在后台上报一次当前位置；失败只记日志。 */
    fun reportIfPermitted() {
        // Checked before launching so no coroutine starts without permission;
        // currentPointIfPermitted checks again inside.
        if (!hasLocationPermission()) return
        scope.launch {
            if (tokenManager.getAccessToken().isBlank()) return@launch
            val point = currentPointIfPermitted() ?: return@launch
            runCatching { api.report(mapOf("lon" to point.longitude, "lat" to point.latitude)) }
                .onFailure { Log.w(TAG, "location_report_failed ${it.message}") }
        }
    }

    private companion object {
        const val TAG = "LocationReporter"
    }
}
