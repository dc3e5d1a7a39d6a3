/*
 * Holds one immutable snapshot of the company info screen: the loaded company and its ID,
 * dictionary and tag lists, busy flags and an error message.
 */
package com.solnevan.talent.domain.recruiter.company.ui.viewmodel

import com.solnevan.talent.domain.common.company.model.CompanyInfo
import com.solnevan.talent.domain.common.model.DictItem
import com.solnevan.talent.domain.common.model.TagItem

/**
 * isLoading starts true so the first state already counts as loading, while saving and uploading
 * each have their own flag.
 */
data class CompanyInfoUiState(
    val info: CompanyInfo? = null,
    val companyId: Int = 0,
    val industries: List<DictItem> = emptyList(),
    val scales: List<DictItem> = emptyList(),
    val welfareDict: List<TagItem> = emptyList(),
    val isLoading: Boolean = true,
    val isSaving: Boolean = false,
    val isUploading: Boolean = false,
    val errorMessage: String? = null,
)
