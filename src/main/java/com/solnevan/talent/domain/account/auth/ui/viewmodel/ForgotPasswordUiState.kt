package com.solnevan.talent.domain.account.auth.ui.viewmodel

/**
 * 忘记密码页的 UI 状态。
 */
data class ForgotPasswordUiState(
    val mobile: String = "",
    val isLoading: Boolean = false,
    val smsCooldown: Int = 0,
    val successMessage: String? = null,
    val errorMessage: String? = null,
)
