/*
 * Holds one paginated list tab's items, its refresh and load-more flags, end-of-data, error and
 * first-load markers.
 */
package com.solnevan.talent.domain.seeker.activity.ui.viewmodel

data class InteractionTabState<T>(
    val items: List<T> = emptyList(),
    val isRefreshing: Boolean = false,
    val isLoadingMore: Boolean = false,
    val hasMore: Boolean = true,
    val errorMessage: String? = null,
    val didLoad: Boolean = false,
)
