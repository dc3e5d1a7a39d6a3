/*
 * Provides display coordinates for location messages: those tagged BD09 pass through an offset
 * conversion, and all others return their stored latitude and longitude unchanged.
 */
@file:JvmName("LocationMessageProviderKt")

package com.solnevan.talent.core.im

import io.rong.imlib.location.RealTimeLocationType
import io.rong.imlib.location.message.LocationMessage
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

internal fun LocationMessage.displayCoordinate(): Pair<Double, Double> {
    val rawLat = lat
    val rawLng = lng
    return if (realTimeLocationType == RealTimeLocationType.BD09.value) {
        bd09ToGcj02(rawLat, rawLng)
    } else {
        rawLat to rawLng
    }
}

/**
 * Values within 1e-4 of zero are treated as unset: 0.00005 fails, 0.0002 passes.
 */
internal fun Double.isValidCoordinate(): Boolean = !isNaN() && !isInfinite() && abs(this) > 1e-4

private fun bd09ToGcj02(latitude: Double, longitude: Double): Pair<Double, Double> {
    val x = longitude - 0.0065
    val y = latitude - 0.006
    // Shifts the point, then takes its radius and angle with small sine and cosine corrections.
    val z = sqrt(x * x + y * y) - 0.00002 * sin(y * xPi)
    val theta = atan2(y, x) - 0.000003 * cos(x * xPi)
    val gcjLongitude = z * cos(theta)
    val gcjLatitude = z * sin(theta)
    // Converts back from radius and angle, returning latitude first to match `displayCoordinate`.
    return gcjLatitude to gcjLongitude
}

private const val xPi = 52.35987755982988
