/*
 * Holds the applications list screen state; hasMore starts true so the first loadMore is not
 * blocked before any page arrives.
 */
package com.solnevan.talent.domain.seeker.activity.ui.viewmodel

import com.solnevan.talent.domain.seeker.activity.model.ApplicationItem

data class ApplicationsUiState(
    val items: List<ApplicationItem> = emptyList(),
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val hasMore: Boolean = true,
    val errorMessage: String? = null,
)
