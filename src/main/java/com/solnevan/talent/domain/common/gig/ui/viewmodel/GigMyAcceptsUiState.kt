/*
 * Immutable screen state for the paged accept list; isLoading starts true because the view model
 * loads at creation.
 */
package com.solnevan.talent.domain.common.gig.ui.viewmodel

import com.solnevan.talent.domain.common.gig.model.GigAccept

data class GigMyAcceptsUiState(
    val isLoading: Boolean = true,
    val isLoadingMore: Boolean = false,
    val hasMore: Boolean = false,
    val list: List<GigAccept> = emptyList(),
    val toastMessage: String? = null,
    val errorMessage: String? = null,
)
