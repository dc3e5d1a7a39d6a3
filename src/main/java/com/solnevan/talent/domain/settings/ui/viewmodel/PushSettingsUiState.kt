/*
 * Immutable state of the push settings screen. It holds the current settings, the last
 * notification permission snapshot, the loading and saving flags and a one-shot message.
 */
package com.solnevan.talent.domain.settings.ui.viewmodel

import com.solnevan.talent.core.notification.NotificationPermissionSnapshot
import com.solnevan.talent.domain.settings.model.PushSettings

data class PushSettingsUiState(
    val settings: PushSettings = PushSettings(),
    /** 最近一次刷新的系统通知权限快照。 */
    val notificationSnapshot: NotificationPermissionSnapshot? = null,
    val isLoading: Boolean = true,
    val isSaving: Boolean = false,
    val message: String? = null
)
