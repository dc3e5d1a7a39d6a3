/*
 * Tracks the picked map position and the index of the chosen candidate.
 */
package com.solnevan.talent.domain.common.location.ui

import com.huawei.hms.maps.model.LatLng

data class MapSelectionState(
    val selectedPosition: LatLng = LatLng(39.9087, 116.3975),
    val selectedIndex: Int = 0
)
