/*
 * Animates the camera of a map fetched from the provider on each call, so every method silently
 * does nothing while the provider returns null.
 */
package com.solnevan.talent.domain.common.location.ui

import com.huawei.hms.maps.CameraUpdateFactory
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.model.LatLng

class HuaweiMapEffectController(
    private val mapProvider: () -> HuaweiMap?
) {
    fun zoomIn() {
        mapProvider()?.animateCamera(CameraUpdateFactory.zoomIn())
    }

    fun zoomOut() {
        mapProvider()?.animateCamera(CameraUpdateFactory.zoomOut())
    }

    fun moveTo(position: LatLng, zoom: Float? = null) {
        val map = mapProvider() ?: return
        // Keep the current zoom level when none is given, falling back to 16.
        val targetZoom = zoom ?: map.cameraPosition?.zoom ?: 16f
        // Position and zoom are applied in one animation, so the camera does not pan and zoom in
        // separate steps.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(position, targetZoom))
    }
}
