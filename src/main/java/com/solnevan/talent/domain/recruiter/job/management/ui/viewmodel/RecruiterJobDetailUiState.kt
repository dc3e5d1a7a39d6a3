package com.solnevan.talent.domain.recruiter.job.management.ui.viewmodel

import com.solnevan.talent.domain.recruiter.job.management.model.CompanyJobDetail

/**
 * 招聘端职位详情页状态。status 先取路由参数，详情加载后以服务端为准；
 * toastTimestamp 非 0 表示职位状态刚变更（开放/关闭/刷新），页面处理后清零。
 */
data class RecruiterJobDetailUiState(
    val jobId: Int = 0,
    val companyId: Int = 0,
    val status: String = "",
    val detail: CompanyJobDetail? = null,
    val loading: Boolean = false,
    val shareReady: Boolean = false,
    val showOpenConfirm: Boolean = false,
    val shareAfterOpen: Boolean = false,
    val showCloseConfirm: Boolean = false,
    val toast: String? = null,
    val toastTimestamp: Long = 0L,
    val upgradePrompt: String? = null,
    val smartRefreshPurchasePrompt: String? = null,
)
