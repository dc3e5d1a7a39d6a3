/*
 * Holds the picker screen's state as an immutable snapshot, and the view model replaces it with a
 * copy on each change.
 */
package com.solnevan.talent.domain.common.region.ui

import com.solnevan.talent.domain.common.model.CityItem

data class TwoColumnCityUiState(
    val isLoading: Boolean = false,
    val isRightLoading: Boolean = false,
    val hotCities: List<CityItem> = emptyList(),
    val provinces: List<CityItem> = emptyList(),
    val otherRegions: List<CityItem> = emptyList(),
    val rightCities: List<CityItem> = emptyList(),
    val selectedLeftKey: String = "hot",
    val recentCity: CityItem? = null,
)
