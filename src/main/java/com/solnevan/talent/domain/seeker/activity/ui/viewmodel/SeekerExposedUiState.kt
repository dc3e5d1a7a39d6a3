package com.solnevan.talent.domain.seeker.activity.ui.viewmodel

import com.solnevan.talent.domain.seeker.activity.model.ResumeViewerItem

/** 谁看过我：去重后的列表（[ResumeViewerItem]）。 */
data class SeekerExposedUiState(
    val items: List<ResumeViewerItem> = emptyList(),
    val isRefreshing: Boolean = false,
    val isLoadingMore: Boolean = false,
    val hasMore: Boolean = true,
    val errorMessage: String? = null,
)
