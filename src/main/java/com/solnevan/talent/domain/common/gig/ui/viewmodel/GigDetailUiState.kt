package com.solnevan.talent.domain.common.gig.ui.viewmodel

import com.solnevan.talent.domain.common.gig.model.GigShiftCard

/**
 * 班次详情页 UI 状态。
 */
data class GigDetailUiState(
    val isLoading: Boolean = true,
    val isBusy: Boolean = false,
    val busyAcceptId: Int = 0,
    val detail: GigShiftCard? = null,
    // 一次性事件
    val toastMessage: String? = null,
    val errorMessage: String? = null,
    /** 非 null 时提示实名认证 */
    val certRequiredPrompt: String? = null,
    val qualificationPrompt: String? = null,
    val qualificationScene: String = "skill",
    // 弹框触发器
    val completePromptAcceptId: Int = 0,
    val completePromptName: String? = null,
    val cancelPromptAcceptId: Int = 0,
    val cancelPromptName: String? = null,
    /** 倒计时刷新计数 */
    val deadlineTick: Int = 0
)
