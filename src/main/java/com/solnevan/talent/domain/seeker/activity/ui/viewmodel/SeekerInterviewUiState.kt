package com.solnevan.talent.domain.seeker.activity.ui.viewmodel

import com.solnevan.talent.domain.seeker.activity.model.SeekerInterviewItem

/**
 * hasMore starts true so loadMore may run before the first page arrives.
 */
data class SeekerInterviewUiState(
    val items: List<SeekerInterviewItem> = emptyList(),
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val hasMore: Boolean = true,
    /** Status filter passed to the repository; null means no filter. */
    val activeFilter: String? = null,
    val errorMessage: String? = null,
)
