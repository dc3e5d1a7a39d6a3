/*
 * Holds one snapshot of the wrong-answer book screen: first-page and next-page loading flags, a
 * busy flag, items, total and one-shot messages.
 */
package com.solnevan.talent.domain.seeker.practice.ui.viewmodel

import com.solnevan.talent.domain.seeker.practice.model.PracticeWrongItem

data class PracticeWrongBookUiState(
    val isLoading: Boolean = true,
    val isLoadingMore: Boolean = false,
    val hasMore: Boolean = false,
    val isBusy: Boolean = false,
    val list: List<PracticeWrongItem> = emptyList(),
    val total: Int = 0,
    val toastMessage: String? = null,
    val errorMessage: String? = null,
)
