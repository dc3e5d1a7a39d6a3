/*
 * Password-change screen state, which starts with profileLoading true and an empty masked mobile.
 */
package com.solnevan.talent.domain.settings.ui.viewmodel

data class ChangePasswordUiState(
    val maskedMobile: String = "",
    val isLoading: Boolean = false,
    val smsCooldown: Int = 0,
    val profileLoading: Boolean = true,
    val successMessage: String? = null,
    val errorMessage: String? = null,
)
