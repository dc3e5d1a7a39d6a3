/*
 * Immutable screen state for three separate lists (received deliveries, downloaded talents and
 * favorite talents), each with its own loading, refreshing, paging and error fields, plus the
 * state of a pending rejection.
 */
package com.solnevan.talent.domain.recruiter.resume.ui.viewmodel

import com.solnevan.talent.domain.recruiter.resume.model.DeliveryItem
import com.solnevan.talent.domain.recruiter.search.model.TalentItem

/**
 * By default every list is empty and idle, and all three hasMore flags start true.
 */
data class ReceivedResumesUiState(
    val rejectionItem: DeliveryItem? = null,
    val isUpdatingRejection: Boolean = false,
    val actionMessage: String? = null,
    val items: List<DeliveryItem> = emptyList(),
    val downloadedItems: List<TalentItem> = emptyList(),
    val favoriteItems: List<TalentItem> = emptyList(),
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val isDownloadedLoading: Boolean = false,
    val isDownloadedRefreshing: Boolean = false,
    val isFavoriteLoading: Boolean = false,
    val isFavoriteRefreshing: Boolean = false,
    val hasMore: Boolean = true,
    val downloadedHasMore: Boolean = true,
    val favoriteHasMore: Boolean = true,
    val errorMessage: String? = null,
    val downloadedErrorMessage: String? = null,
    val favoriteErrorMessage: String? = null
)
