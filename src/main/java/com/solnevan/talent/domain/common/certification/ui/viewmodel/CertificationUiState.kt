/*
 * Immutable snapshot of a nullable certification status, loading and submitting flags, a success
 * flag and an error message; loading starts true.
 */
package com.solnevan.talent.domain.common.certification.ui.viewmodel

import com.solnevan.talent.domain.common.certification.model.CertStatus

data class CertificationUiState(
    val certStatus: CertStatus? = null,
    val isLoading: Boolean = true,
    val isSubmitting: Boolean = false,
    val submitSuccess: Boolean = false,
    val errorMessage: String? = null,
)
