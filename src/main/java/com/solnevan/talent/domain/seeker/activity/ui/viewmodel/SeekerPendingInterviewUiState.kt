package com.solnevan.talent.domain.seeker.activity.ui.viewmodel

import com.solnevan.talent.domain.seeker.activity.model.SeekerInterviewItem

/**
 * 待面试列表 UI 状态。
 */
data class SeekerPendingInterviewUiState(
    val items: List<SeekerInterviewItem> = emptyList(),
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val hasMore: Boolean = true,
    val errorMessage: String? = null,
)
