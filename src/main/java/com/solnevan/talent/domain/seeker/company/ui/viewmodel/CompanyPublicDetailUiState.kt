package com.solnevan.talent.domain.seeker.company.ui.viewmodel

import com.solnevan.talent.domain.common.company.model.CompanyInfo
import com.solnevan.talent.domain.seeker.job.model.JobItem

/**
 * 求职端公开公司页 UiState。
 */
data class CompanyPublicDetailUiState(
    val company: CompanyInfo? = null,
    val hotJobs: List<JobItem> = emptyList(),
    val isLoading: Boolean = true,
    val errorMessage: String? = null,
)
