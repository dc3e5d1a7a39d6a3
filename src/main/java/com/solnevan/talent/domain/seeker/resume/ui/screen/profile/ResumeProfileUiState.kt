package com.solnevan.talent.domain.seeker.resume.ui.screen.profile

import com.solnevan.talent.domain.common.model.CityItem
import com.solnevan.talent.domain.common.model.DictItem
import com.solnevan.talent.domain.seeker.resume.model.ResumeBasic

/** 简历基本信息编辑页 UI 状态 */
data class ResumeProfileUiState(
    val isLoading: Boolean = false,
    val isSaving: Boolean = false,
    val isUploading: Boolean = false,
    val basic: ResumeBasic? = null,
    val educationOptions: List<DictItem> = emptyList(),
    val provinces: List<CityItem> = emptyList(),
    val cities: List<CityItem> = emptyList(),
    val selectedProvinceId: Int = 0,
    val errorMessage: String? = null,
)
