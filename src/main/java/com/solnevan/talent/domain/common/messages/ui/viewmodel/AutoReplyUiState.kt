/*
 * Immutable screen state for auto-reply: current settings, loading and saving flags, and a
 * one-shot toast text.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import com.solnevan.talent.domain.common.messages.model.AutoReplySettings

data class AutoReplyUiState(
    val settings: AutoReplySettings = AutoReplySettings(false, null, null),
    val isLoading: Boolean = false,
    val isSaving: Boolean = false,
    val toastMessage: String? = null,
)
