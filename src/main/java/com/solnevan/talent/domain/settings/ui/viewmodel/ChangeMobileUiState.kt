/*
 * Immutable phone-change screen state: loading flag, resend countdown in seconds, and pending
 * messages.
 */
package com.solnevan.talent.domain.settings.ui.viewmodel

data class ChangeMobileUiState(
    val isLoading: Boolean = false,
    val smsCooldown: Int = 0,
    val successMessage: String? = null,
    val errorMessage: String? = null,
)
