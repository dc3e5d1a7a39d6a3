/*
 * Immutable screen state for the shift list, where busyShiftId 0 means no cancel is running and
 * isLoading starts true.
 */
package com.solnevan.talent.domain.common.gig.ui.viewmodel

import com.solnevan.talent.domain.common.gig.model.GigShiftCard

data class GigMineShiftsUiState(
    val isLoading: Boolean = true,
    val isLoadingMore: Boolean = false,
    val hasMore: Boolean = false,
    val busyShiftId: Int = 0,
    val list: List<GigShiftCard> = emptyList(),
    val toastMessage: String? = null,
    val errorMessage: String? = null,
)
