package com.solnevan.talent.domain.common.messages.ui.viewmodel

import com.solnevan.talent.domain.common.messages.model.SystemNotificationItem

/** 系统通知页 UI 状态。 */
data class SystemNotificationsUiState(
    val items: List<SystemNotificationItem> = emptyList(),
    val total: Int = 0,
    val unreadCount: Int = 0,
    val hasMore: Boolean = false,
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val errorMessage: String? = null,
    val toastMessage: String? = null,
)
