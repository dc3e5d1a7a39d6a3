/*
 * Tracks the saving flag, a one-off toast, and whether the phrase was saved.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

data class QuickPhraseAddUiState(
    val isSaving: Boolean = false,
    val toastMessage: String? = null,
    val saved: Boolean = false
)
