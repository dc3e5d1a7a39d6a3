package com.solnevan.talent.domain.common.messages.ui.viewmodel

import com.solnevan.talent.domain.common.messages.model.GreetingSetting
import com.solnevan.talent.domain.common.messages.model.GreetingTemplateGroup

/** 自动打招呼设置页 UI 状态。 */
data class GreetingSettingUiState(
    /** 模板组列表。 */
    val groups: List<GreetingTemplateGroup> = emptyList(),
    /** 当前设置（未加载完成时为占位默认值）。 */
    val setting: GreetingSetting = GreetingSetting(),
    /** 加载中。 */
    val isLoading: Boolean = false,
    /** 正在保存。 */
    val isSaving: Boolean = false,
    /** toast 消息。 */
    val toastMessage: String? = null
)
