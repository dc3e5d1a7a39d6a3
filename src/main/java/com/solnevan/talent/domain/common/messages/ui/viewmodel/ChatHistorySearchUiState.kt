/*
 * Immutable state for chat history search: keyword, matched messages, total count, loading flag
 * and optional error text.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import com.solnevan.talent.domain.common.messages.model.ChatSearchMessage

data class ChatHistorySearchUiState(
    val keyword: String = "",
    val results: List<ChatSearchMessage> = emptyList(),
    val total: Int = 0,
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
)
