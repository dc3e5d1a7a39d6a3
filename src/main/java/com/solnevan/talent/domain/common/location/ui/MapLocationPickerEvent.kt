/*
 * Defines the one-time events the location picker sends to its screen, which are camera moves,
 * storing a located city, scrolling to top and toasts.
 */
package com.solnevan.talent.domain.common.location.ui

import com.huawei.hms.maps.model.LatLng
import com.solnevan.talent.domain.common.model.CityItem

sealed interface MapLocationPickerEvent {
    data class MoveCamera(
        val position: LatLng,
        val zoom: Float? = null,
    ) : MapLocationPickerEvent

    data class SaveLocatedCity(val city: CityItem) : MapLocationPickerEvent
    data object ScrollToTop : MapLocationPickerEvent
    data class Toast(val message: String) : MapLocationPickerEvent
}
