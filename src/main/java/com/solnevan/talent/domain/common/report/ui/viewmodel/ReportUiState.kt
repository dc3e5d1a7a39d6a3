/*
 * Holds one report form's submission progress, completion flag and pending one-shot messages.
 */
package com.solnevan.talent.domain.common.report.ui.viewmodel

data class ReportUiState(
    val isSubmitting: Boolean = false,
    val submitted: Boolean = false,
    val toastMessage: String? = null,
    val errorMessage: String? = null,
)
