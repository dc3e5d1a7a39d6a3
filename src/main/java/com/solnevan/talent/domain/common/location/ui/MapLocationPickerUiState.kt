/*
 * Holds the map location picker screen's state: the city, the search keyword, nearby and search
 * candidate lists, the current selection, and whether a search is in progress.
 */
package com.solnevan.talent.domain.common.location.ui

import com.solnevan.talent.domain.common.location.model.MapAddressCandidate

data class MapLocationPickerUiState(
    val cityName: String = "苏州",
    val keyword: String = "",
    val candidates: List<MapAddressCandidate> = emptyList(),
    val searchCandidates: List<MapAddressCandidate> = emptyList(),
    val selection: MapSelectionState = MapSelectionState(),
    val isSearching: Boolean = false
)
