/*
 * Holds one immutable snapshot of the gig-publishing screen, which the view model replaces through
 * copy on every change.
 */
package com.solnevan.talent.domain.common.gig.ui.viewmodel

import com.solnevan.talent.domain.common.gig.model.GigPublishDraft
import com.solnevan.talent.domain.common.gig.model.GigPublishDraftStore
import com.solnevan.talent.domain.common.gig.model.GigTrade

import java.util.Calendar

/**
 * Defaults are evaluated at each construction: the draft is read from the store, and the calendar
 * opens on today's year and zero-based month.
 */
data class GigPublishUiState(
    val isLoadingTrades: Boolean = true,
    val trades: List<GigTrade> = emptyList(),
    val draft: GigPublishDraft = GigPublishDraftStore.read(),
    val showTradeSheet: Boolean = false,
    val calendarYear: Int = Calendar.getInstance()[Calendar.YEAR],
    val calendarMonth: Int = Calendar.getInstance()[Calendar.MONTH],
    val toastMessage: String? = null,
)
