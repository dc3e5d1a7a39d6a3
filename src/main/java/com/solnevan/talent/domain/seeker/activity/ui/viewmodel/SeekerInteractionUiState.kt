/*
 * Holds the interaction screen's state: the tab list, the selected tab, the tab-loading and
 * tab-error status, and one list state for each of the three content tabs.
 */
package com.solnevan.talent.domain.seeker.activity.ui.viewmodel

import com.solnevan.talent.domain.seeker.activity.model.InteractionTabItem
import com.solnevan.talent.domain.seeker.activity.model.InterestedCompanyItem
import com.solnevan.talent.domain.seeker.activity.model.ResumeViewerItem
import com.solnevan.talent.domain.seeker.job.model.JobItem

/**
 * selectedTab is an index into tabs and starts at 0, and each tab's list starts from
 * InteractionTabState's defaults.
 */
data class SeekerInteractionUiState(
    val tabs: List<InteractionTabItem> = emptyList(),
    val selectedTab: Int = 0,
    val isLoadingTabs: Boolean = false,
    val tabsErrorMessage: String? = null,
    val interested: InteractionTabState<InterestedCompanyItem> = InteractionTabState(),
    val viewers: InteractionTabState<ResumeViewerItem> = InteractionTabState(),
    val newJobs: InteractionTabState<JobItem> = InteractionTabState(),
)
