/*
 * Immutable snapshot of the favorites screen: loaded items, loading and refresh flags, paging,
 * chat creation, an optional error and dialog.
 */
package com.solnevan.talent.domain.seeker.activity.ui.viewmodel

import com.solnevan.talent.domain.seeker.activity.model.FavoriteItem

/**
 * Defaults give an empty, idle state with no error or dialog, while hasMore starts true.
 */
data class FavoritesUiState(
    val items: List<FavoriteItem> = emptyList(),
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val hasMore: Boolean = true,
    val isChatCreating: Boolean = false,
    val errorMessage: String? = null,
    val actionDialog: FavoritesActionDialog? = null,
)
