package com.solnevan.talent.domain.seeker.resume.ui.screen.education

import com.solnevan.talent.domain.common.model.DictItem
import com.solnevan.talent.domain.common.model.SchoolItem

/** 教育经历选择相关状态。 */
data class EducationPickerUiState(
    val educationLevels: List<DictItem> = emptyList(),
    val schoolResults: List<SchoolItem> = emptyList(),
    val majorResults: List<String> = emptyList(),
    val isLoadingLevels: Boolean = false,
    val isSearchingSchool: Boolean = false,
    val isSearchingMajor: Boolean = false,
)
