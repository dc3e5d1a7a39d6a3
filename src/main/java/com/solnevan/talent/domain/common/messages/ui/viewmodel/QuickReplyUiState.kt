/*
 * Immutable state holding three phrase lists, a loading flag and an optional toast message, with
 * every field defaulting to empty, false or null.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import com.solnevan.talent.domain.common.messages.model.QuickPhrase

data class QuickReplyUiState(
    val phrases: List<QuickPhrase> = emptyList(),
    val systemPhrases: List<QuickPhrase> = emptyList(),
    val customPhrases: List<QuickPhrase> = emptyList(),
    val isLoading: Boolean = false,
    val toastMessage: String? = null,
)
