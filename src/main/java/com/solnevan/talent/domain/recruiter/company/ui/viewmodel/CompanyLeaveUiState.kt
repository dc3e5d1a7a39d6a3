/*
 * Holds submission state as a busy flag, an optional error and a success flag, all starting
 * cleared.
 */
package com.solnevan.talent.domain.recruiter.company.ui.viewmodel

data class CompanyLeaveUiState(
    val isSubmitting: Boolean = false,
    val errorMessage: String? = null,
    val success: Boolean = false,
)
