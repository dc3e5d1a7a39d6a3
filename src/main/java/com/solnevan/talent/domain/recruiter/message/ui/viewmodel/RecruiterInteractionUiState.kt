/*
 * Holds the immutable screen state for the recruiter interaction list: the category tabs, the
 * chosen tab, the loaded talent cards and their loading and error flags.
 */
package com.solnevan.talent.domain.recruiter.message.ui.viewmodel

import com.solnevan.talent.domain.recruiter.resume.model.RecruiterInteractionTabItem
import com.solnevan.talent.domain.recruiter.search.model.TalentItem

/**
 * Every flag starts false and hasMore starts true, so the first loadMore is not blocked before any
 * page is known.
 */
data class RecruiterInteractionUiState(
    val tabs: List<RecruiterInteractionTabItem> = emptyList(),
    val selectedTab: Int = 0,
    val items: List<TalentItem> = emptyList(),
    val isLoadingTabs: Boolean = false,
    val isRefreshing: Boolean = false,
    val isLoadingMore: Boolean = false,
    val hasMore: Boolean = true,
    val errorMessage: String? = null
)
