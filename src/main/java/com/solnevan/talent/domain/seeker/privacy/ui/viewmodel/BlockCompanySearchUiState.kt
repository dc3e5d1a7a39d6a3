package com.solnevan.talent.domain.seeker.privacy.ui.viewmodel

import com.solnevan.talent.domain.common.model.CompanySearchItem

/** 拉黑搜索页 UI 状态 */
data class BlockCompanySearchUiState(
    val keyword: String = "",
    val results: List<CompanySearchItem> = emptyList(),
    val isSearching: Boolean = false,
    val isBlocking: Boolean = false,
    val selectedIndices: Set<Int> = emptySet(),
    val toastMessage: String? = null,
    val blockedDone: Boolean = false,
)
