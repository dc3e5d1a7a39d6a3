/*
 * Holds a snapshot of the job detail screen: the loaded detail, busy flags for each action,
 * pending messages and at most one dialog.
 */
package com.solnevan.talent.domain.seeker.job.ui.viewmodel

import com.solnevan.talent.domain.common.action.SemanticAction
import com.solnevan.talent.domain.seeker.job.model.JobDetail

/**
 * The defaults describe the first loading state, before any detail arrives.
 */
data class JobDetailUiState(
    val detail: JobDetail? = null,
    val isLoading: Boolean = true,
    val isApplying: Boolean = false,
    val isChatCreating: Boolean = false,
    val isCalling: Boolean = false, // 电话拨打状态
    val errorMessage: String? = null,
    val toastMessage: String? = null,
    val dialog: JobDetailDialog? = null,
    val resumeTopAction: SemanticAction? = null
)
