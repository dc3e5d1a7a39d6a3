/*
 * Holds one immutable snapshot of the talent search screen: the result list with its paging and
 * error flags, keyword history and hot tags, the chosen city label, the advanced-filter data with
 * its own loading and error fields, and the job-category selection with its chips and tree. The
 * view model replaces the whole snapshot through copy on every change.
 */
package com.solnevan.talent.domain.recruiter.search.ui.viewmodel

import com.solnevan.talent.domain.common.model.JobCategory
import com.solnevan.talent.domain.common.model.UniversalFilterData
import com.solnevan.talent.domain.common.search.model.SearchCategoryChip
import com.solnevan.talent.domain.recruiter.search.model.CertificateItem
import com.solnevan.talent.domain.recruiter.search.model.TalentCardUiModel

/**
 * The defaults describe a fresh screen: the default city label, no category (id 0 and an empty
 * name), and one default chip with id 0, so the chip row is never empty before matching runs. Hot
 * tags start from the built-in list.
 */
data class TalentSearchUiState(
    val items: List<TalentCardUiModel> = emptyList(),
    val keywords: String = "",
    val historyTags: List<String> = emptyList(),
    val hotTags: List<String> = DEFAULT_HOT_SEARCH_TAGS,
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val hasMore: Boolean = false,
    val errorMessage: String? = null,
    val selectedCityName: String = "全国",
    val filterData: UniversalFilterData? = null,
    val certificates: List<CertificateItem> = emptyList(),
    val isFilterLoading: Boolean = false,
    val filterErrorMessage: String? = null,
    val selectedCategoryId: Int = 0,
    val selectedCategoryName: String = "",
    val matchedCategories: List<SearchCategoryChip> = listOf(SearchCategoryChip(0, "不限")),
    val categoryTree: List<JobCategory> = emptyList(),
    val isCategoryTreeLoading: Boolean = false
)
