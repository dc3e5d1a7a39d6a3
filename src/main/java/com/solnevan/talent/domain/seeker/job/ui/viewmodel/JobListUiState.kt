/*
 * Holds everything the job list screen shows in one immutable value, and each update produces a
 * copy, as applyJobPage does. The defaults describe the state before the first load: no jobs,
 * hasMore true, currentPage 1, no error, sort type All and the default city label.
 */
package com.solnevan.talent.domain.seeker.job.ui.viewmodel

import com.solnevan.talent.domain.common.interview.model.HomeInterviewTip
import com.solnevan.talent.domain.common.model.AdPlacementItem
import com.solnevan.talent.domain.common.model.UniversalFilterData
import com.solnevan.talent.domain.seeker.job.model.HomeIntentionTabItem
import com.solnevan.talent.domain.seeker.job.model.JobItem
import com.solnevan.talent.domain.seeker.job.model.JobSortType

/**
 * totalCount, interviewTip and resumeVisible stay null until a replacing page sets them. Appended
 * pages then keep those values.
 */
data class JobListUiState(
    val jobs: List<JobItem> = emptyList(),
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val hasMore: Boolean = true,
    val errorMessage: String? = null,
    val currentPage: Int = 1,
    val totalCount: Int? = null,
    val categoryTabs: List<HomeIntentionTabItem> = emptyList(),
    val selectedCityName: String = "全国",
    val activeSortType: JobSortType = JobSortType.All,
    val filterData: UniversalFilterData? = null,
    val isFilterLoading: Boolean = false,
    val filterErrorMessage: String? = null,
    val banners: List<AdPlacementItem> = emptyList(),
    val interviewTip: HomeInterviewTip? = null,
    val resumeVisible: Int? = null,
    val toastMessage: String? = null
)
