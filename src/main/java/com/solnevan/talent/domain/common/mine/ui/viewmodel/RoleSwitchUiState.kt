/*
 * Immutable state for switching the user's role, holding the current role, progress, the gate
 * target result, a close-only flag and a pending error.
 */
package com.solnevan.talent.domain.common.mine.ui.viewmodel

import com.solnevan.talent.domain.account.auth.model.UserRole
import com.solnevan.talent.domain.account.auth.repository.IdentityGateTarget

data class RoleSwitchUiState(
    /** 当前身份。 */
    val currentRole: UserRole = UserRole.JOB_SEEKER,
    /** 切换中。 */
    val isSwitching: Boolean = false,
    /** 切换结果；null 表示暂无结果。 */
    val switchResult: IdentityGateTarget? = null,
    /** 仅关闭页面。 */
    val closeOnly: Boolean = false,
    /** 错误消息；null 表示无待显示错误。 */
    val errorMessage: String? = null
)
