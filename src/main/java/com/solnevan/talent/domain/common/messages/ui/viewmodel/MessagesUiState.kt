/*
 * Holds the immutable state a messages screen renders: conversation search results and history,
 * loading flags, error and toast text, the chosen filter and job, job option lists, the system
 * unread count and conversation list readiness.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import com.solnevan.talent.domain.common.messages.model.ConversationItem
import com.solnevan.talent.domain.common.messages.model.ConversationJobOption

/**
 * Every field has a default, so MessagesUiState() starts with empty lists, no messages, nothing
 * loading, isRecruiter true and filter "all"; copy changes single fields and keeps the rest.
 */
data class MessagesUiState(
    val searchConversations: List<ConversationItem> = emptyList(),
    val searchHistory: List<String> = emptyList(),
    val isSearchLoading: Boolean = false,
    val errorMessage: String? = null,
    val toastMessage: String? = null,
    val selectedFilter: String = "all",
    val isRecruiter: Boolean = true,
    val tips: String? = null,
    val selectedJobId: Int = 0,
    val selectedJobName: String = "全部",
    val jobOptions: List<ConversationJobOption> = emptyList(),
    val uncommunicatedJobOptions: List<ConversationJobOption> = emptyList(),
    val isLoadingJobOptions: Boolean = false,
    val systemUnreadCount: Int = 0,
    val isConversationListHostReady: Boolean = false,
    val hasConversationListWarmCache: Boolean = false,
    val isConversationListPreparing: Boolean = false,
    val conversationListStatusMessage: String? = null,
    val connectionBannerMessage: String? = null
)
