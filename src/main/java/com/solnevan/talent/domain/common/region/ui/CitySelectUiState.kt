package com.solnevan.talent.domain.common.region.ui

import com.solnevan.talent.domain.common.model.CityItem
import com.solnevan.talent.domain.common.model.InitialAreaData

/** 城市选择页 UI 状态。 */
data class CitySelectUiState(
    val data: InitialAreaData? = null,
    val recentCity: CityItem? = null,
    val searchResults: List<CityItem> = emptyList(),
    val isLoading: Boolean = false,
    val isSearching: Boolean = false,
)
