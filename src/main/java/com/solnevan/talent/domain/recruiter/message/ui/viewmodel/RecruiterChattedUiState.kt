/*
 * Holds one immutable snapshot of the conversation screen: loaded items, first-page and next-page
 * loading flags, the more-pages flag and error text.
 */
package com.solnevan.talent.domain.recruiter.message.ui.viewmodel

import com.solnevan.talent.domain.common.messages.model.ConversationItem

data class RecruiterChattedUiState(
    val conversations: List<ConversationItem> = emptyList(),
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val hasMore: Boolean = false,
    val errorMessage: String? = null,
)
