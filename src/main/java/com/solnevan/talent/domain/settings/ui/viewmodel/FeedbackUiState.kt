/*
 * Immutable snapshot of feedback form progress, success and error text.
 */
package com.solnevan.talent.domain.settings.ui.viewmodel

data class FeedbackUiState(
    val isSubmitting: Boolean = false,
    val submitted: Boolean = false,
    val errorMessage: String? = null
)
