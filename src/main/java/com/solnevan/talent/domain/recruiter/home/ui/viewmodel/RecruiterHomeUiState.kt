/*
 * Holds one immutable snapshot of the recruiter home screen: ad banners, the talent card list with
 * its paging flags, the sort, the job tabs and the selected tab index, the city label, the filter
 * panel data and the interview tip. The list, the tabs and the filter panel each have their own
 * loading flag and error message, so each section can show its own progress or failure.
 */
package com.solnevan.talent.domain.recruiter.home.ui.viewmodel

import com.solnevan.talent.domain.common.interview.model.HomeInterviewTip
import com.solnevan.talent.domain.common.model.AdPlacementItem
import com.solnevan.talent.domain.common.model.UniversalFilterData
import com.solnevan.talent.domain.recruiter.home.model.EffectiveJobTabItem
import com.solnevan.talent.domain.recruiter.search.model.CertificateItem
import com.solnevan.talent.domain.recruiter.search.model.RecruiterResumeSortType
import com.solnevan.talent.domain.recruiter.search.model.TalentCardUiModel

/**
 * The defaults describe an empty first screen with no tabs and tab index 0. The view model
 * replaces the default city label with the stored region's name when it creates its state.
 */
data class RecruiterHomeUiState(
    val banners: List<AdPlacementItem> = emptyList(),
    val items: List<TalentCardUiModel> = emptyList(),
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val hasMore: Boolean = false,
    /** 已选人才列表排序；默认全部 */
    val sortType: RecruiterResumeSortType = RecruiterResumeSortType.All,
    /** 有效招聘房间 Tab */
    val jobTabs: List<EffectiveJobTabItem> = emptyList(),
    val activeJobTabIndex: Int = 0,
    val isTabsLoading: Boolean = false,
    val tabsErrorMessage: String? = null,
    val selectedCityName: String = "全国",
    val errorMessage: String? = null,
    /** 筛选配置 */
    val filterData: UniversalFilterData? = null,
    val certificates: List<CertificateItem> = emptyList(),
    val isFilterLoading: Boolean = false,
    val filterErrorMessage: String? = null,
    val interviewTip: HomeInterviewTip? = null
)
