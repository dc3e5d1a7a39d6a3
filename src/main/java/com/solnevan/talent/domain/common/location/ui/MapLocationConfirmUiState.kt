/*
 * Holds the map confirmation screen state: saving flag, error, chosen position and unlock flag.
 */
package com.solnevan.talent.domain.common.location.ui

import com.huawei.hms.maps.model.LatLng

data class MapLocationConfirmUiState(
    val isSaving: Boolean = false,
    val error: String = "",
    val selectedPosition: LatLng? = null,
    val coordinateUnlocked: Boolean = false,
)
