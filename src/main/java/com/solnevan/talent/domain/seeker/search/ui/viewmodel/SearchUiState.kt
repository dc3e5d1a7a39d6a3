/*
 * Holds one immutable snapshot of the job search screen: loaded results with loading and paging
 * flags, history and hot tags, the chosen city, filter-panel data with its own loading and error
 * fields, and the selected category and nearby distance.
 */
package com.solnevan.talent.domain.seeker.search.ui.viewmodel

import com.solnevan.talent.domain.common.model.UniversalFilterData
import com.solnevan.talent.domain.common.search.model.SearchCategoryChip
import com.solnevan.talent.domain.seeker.job.model.JobItem

/**
 * Every field has a default, so SearchUiState() is a valid starting state; selectedCategoryId 0
 * matches the lone default category chip, whose id is also 0.
 */
data class SearchUiState(
    val results: List<JobItem> = emptyList(),
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val hasMore: Boolean = false,
    val hasSearched: Boolean = false,
    val totalCount: Int? = null,
    val errorMessage: String? = null,
    val historyTags: List<String> = emptyList(),
    val hotTags: List<String> = DEFAULT_HOT_SEARCH_TAGS,
    val selectedCityName: String = "全国",
    val filterData: UniversalFilterData? = null,
    val isFilterLoading: Boolean = false,
    val filterErrorMessage: String? = null,
    val selectedCategoryId: Int = 0,
    val selectedCategoryName: String = "",
    val matchedCategories: List<SearchCategoryChip> = listOf(
        SearchCategoryChip(0, "不限")
    ),
    val selectedNearbyDistanceId: Int = 0,
    val selectedNearbyDistanceName: String = "",
    val selectedNearbyDistanceValue: String = ""
)
