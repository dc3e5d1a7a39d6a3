/*
 * Bundles interview items, timeline groups, calendar days, filter, loading flags and messages into
 * one immutable value.
 */
package com.solnevan.talent.domain.recruiter.interview.ui.viewmodel

import com.solnevan.talent.domain.recruiter.interview.model.InterviewItem

/**
 * filterStatus defaults to 1, not null, and hasMore starts true before any load.
 */
data class InterviewUiState(
    val items: List<InterviewItem> = emptyList(), val timelineGroups: List<InterviewGroup> = emptyList(),
    val calendarDays: List<CalendarDay> = emptyList(), val filterStatus: Int? = 1,
    val isLoading: Boolean = false, val isRefreshing: Boolean = false, val hasMore: Boolean = true,
    val errorMessage: String? = null, val actionSuccess: String? = null
)
