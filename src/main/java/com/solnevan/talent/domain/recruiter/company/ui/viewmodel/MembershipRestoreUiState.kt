package com.solnevan.talent.domain.recruiter.company.ui.viewmodel

import com.solnevan.talent.domain.common.company.model.BenefitMembership

/**
 * 会员恢复页 UI
 */
data class MembershipRestoreUiState(
    val companyId: Int = 0,
    val membership: BenefitMembership? = null,
    val isLoading: Boolean = true,
    val isError: Boolean = false,
    /** 是否允许恢复 */
    val restoreEnabled: Boolean = false,
    val isRestoring: Boolean = false,
    val restored: Boolean = false,
    val message: String? = null
)
