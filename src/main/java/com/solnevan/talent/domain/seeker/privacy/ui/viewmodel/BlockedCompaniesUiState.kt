package com.solnevan.talent.domain.seeker.privacy.ui.viewmodel

import com.solnevan.talent.domain.seeker.privacy.model.BlockedCompany

/**
 * 屏蔽公司列表。
 */
data class BlockedCompaniesUiState(
    val isLoading: Boolean = false,
    val companies: List<BlockedCompany> = emptyList(),
    val errorMessage: String? = null,
    val toastMessage: String? = null,
)
