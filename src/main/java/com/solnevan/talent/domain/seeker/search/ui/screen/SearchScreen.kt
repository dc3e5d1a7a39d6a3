/*
 * Shows the job seeker's search page: a header with keyword, city, category, nearby and filter
 * controls sits above a paged result list, and a dropdown panel is laid over both. Data comes from
 * the view model's uiState and a few of its direct properties. User actions go back to the view
 * model or out through the navigation callbacks. Which panel is open lives only in the local mode
 * state: the header toggles it and the dropdown's dismiss resets it to List.
 */
package com.solnevan.talent.domain.seeker.search.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.domain.seeker.job.model.JobItem
import com.solnevan.talent.domain.seeker.job.ui.viewmodel.SeekerFilterHost
import com.solnevan.talent.domain.seeker.search.ui.component.JobSearchHeader
import com.solnevan.talent.domain.seeker.search.ui.component.SearchDropdownHost
import com.solnevan.talent.domain.seeker.search.ui.component.SearchDropdownMode
import com.solnevan.talent.domain.seeker.search.ui.component.SearchResultList
import com.solnevan.talent.domain.seeker.search.ui.viewmodel.SearchViewModel
import com.solnevan.talent.ui.theme.AppColor

/**
 * onAreaClick and onCategoryClick default to no-ops, so callers that do not navigate from the city
 * or category buttons can leave them out.
 */
@Composable
fun SearchScreen(
    onBack: () -> Unit,
    onKeywordClick: () -> Unit,
    onJobClick: (JobItem) -> Unit,
    onAreaClick: (Int) -> Unit = {},
    onCategoryClick: (Int, String) -> Unit = { _, _ -> },
    model: SearchViewModel = hiltViewModel()
) {
    val uiState by model.uiState.collectAsStateWithLifecycle()
    val listState = rememberLazyListState()
    // Held with remember rather than rememberSaveable, so an open dropdown closes when a
    // configuration change recreates the composition.
    var mode by remember { mutableStateOf(SearchPageMode.List) }

    // Captured at composition time for the city and category click callbacks
    val selectedAreaId = model.selectedAreaId
    val selectedCategoryId = uiState.selectedCategoryId
    val selectedCategoryName = uiState.selectedCategoryName

    // The dropdown host is drawn after the Column inside this Box, so it paints over the header
    // and list instead of pushing them down.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColor.bgPage),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AppColor.bgPage),
        ) {
            // Filter and nearby clicks first ask the view model to load filter data, then toggle
            // the panel. Tapping the open panel's own button returns to List, while tapping the
            // other button switches panels directly. A keyword click resets mode to List before
            // navigating, so no panel is open on return. Blank category and distance names fall
            // back to fixed labels.
            JobSearchHeader(
                keyword = model.keyword,
                showTabs = uiState.hasSearched,
                cityName = uiState.selectedCityName,
                categoryName = uiState.selectedCategoryName.ifBlank { "职位类别" },
                requirementCount = model.filterCount,
                nearbyName = uiState.selectedNearbyDistanceName.ifBlank { "附近" },
                chips = uiState.matchedCategories,
                categoryCount = uiState.selectedCategoryId,
                onBack = onBack,
                onKeywordChange = model::onKeywordChange,
                onSearch = { model.search() },
                onKeywordClick = {
                    mode = SearchPageMode.List
                    onKeywordClick()
                },
                onCityClick = { onAreaClick(selectedAreaId) },
                onCategoryClick = { onCategoryClick(selectedCategoryId, selectedCategoryName) },
                onFilterClick = {
                    model.loadFilterData()
                    mode = if (mode == SearchPageMode.Filter) SearchPageMode.List else SearchPageMode.Filter
                },
                onNearbyClick = {
                    model.loadFilterData()
                    mode = if (mode == SearchPageMode.Nearby) SearchPageMode.List else SearchPageMode.Nearby
                },
                onCategoryChipClick = model::selectCategory
            )

            // Gets the remembered listState, so the scroll position survives recomposition.
            // Refresh and paging both run through the view model.
            SearchResultList(
                results = uiState.results,
                isLoaded = uiState.hasSearched,
                isRefreshing = uiState.isLoading,
                isLoadingMore = uiState.isLoadingMore,
                hasMore = uiState.hasMore,
                errorMessage = uiState.errorMessage,
                listState = listState,
                onRefresh = model::refresh,
                onLoadMore = model::loadMore,
                onJobClick = onJobClick
            )
        }

        // Maps each page mode one to one onto SearchDropdownMode, and passes the view model itself
        // as filterHost.
        SearchDropdownHost(
            mode = when (mode) {
                SearchPageMode.Filter -> SearchDropdownMode.Filter
                SearchPageMode.Nearby -> SearchDropdownMode.Nearby
                SearchPageMode.List -> SearchDropdownMode.List
            },
            topOffset = SearchDropdownTopOffset,
            uiState = uiState,
            filterHost = model,
            onDismiss = { mode = SearchPageMode.List },
            onSelectNearbyDistance = model::selectNearbyDistance
        )
    }
}

/**
 * Vertical offset given to SearchDropdownHost as topOffset.
 */
private val SearchDropdownTopOffset = 108.dp
