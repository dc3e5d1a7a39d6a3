/*
 * Shows and edits push notification preferences. On creation it takes a permission snapshot and
 * then loads settings from the repository. Each setter goes through update, which applies the
 * change at once, marks saving, persists it and rolls it back if the save fails. Only one save
 * runs at a time, and toggles made while isSaving is true are dropped. Error texts are held in
 * message until consumeMessage clears them.
 */
package com.solnevan.talent.domain.settings.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.notification.NotificationPermissionCoordinator
import com.solnevan.talent.domain.settings.model.PushSettings
import com.solnevan.talent.domain.settings.repository.SettingsRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PushSettingsViewModel @Inject constructor(
    private val repository: SettingsRepository,
    private val notificationPermissionCoordinator: NotificationPermissionCoordinator
) : ViewModel() {
    private val _state = MutableStateFlow(PushSettingsUiState())
    val state: StateFlow<PushSettingsUiState> = _state.asStateFlow()

    init {
        // The snapshot is taken synchronously before load starts, so permission status is present
        // while settings are still loading.
        refreshNotificationStatus()
        load()
    }

    fun setSystemMessage(enabled: Boolean) {
        update { it.copy(systemMessage = enabled.flag) }
    }

    fun setChatMessage(enabled: Boolean) {
        update { it.copy(chatMessage = enabled.flag) }
    }

    fun setJobRecommend(enabled: Boolean) {
        update { it.copy(jobRecommend = enabled.flag) }
    }

    fun setInterviewReminder(enabled: Boolean) {
        update { it.copy(interviewReminder = enabled.flag) }
    }

    fun setApplicationStatus(enabled: Boolean) {
        update { it.copy(applicationStatus = enabled.flag) }
    }

    /**
     * Clears the message so the same text is not delivered again.
     */
    fun consumeMessage() {
        _state.update { it.copy(message = null) }
    }

    /**
     * 刷新系统通知权限快照。
     */
    fun refreshNotificationStatus() {
        _state.update { it.copy(notificationSnapshot = notificationPermissionCoordinator.snapshot()) }
    }

    private fun load() {
        viewModelScope.launch {
            runCatching { repository.getPushSettings() }
                .onSuccess { settings ->
                    _state.update {
                        // Takes a fresh snapshot together with the loaded settings instead of
                        // keeping the one from init.
                        it.copy(
                            settings = settings,
                            notificationSnapshot = notificationPermissionCoordinator.snapshot(),
                            isLoading = false
                        )
                    }
                }
                .onFailure { error -> _state.update { it.copy(isLoading = false, message = error.message ?: "推送设置加载失败") } }
        }
    }

    private fun update(transform: (PushSettings) -> PushSettings) {
        // A change that arrives while a save is pending is ignored, not queued, so the settings
        // keep their current value.
        if (_state.value.isSaving) return
        // The prior settings are kept so a failed save can restore them. For example, chatMessage
        // 1 toggled off shows 0 at once and returns to 1 if updatePushSettings throws.
        val previous = _state.value.settings
        val updated = transform(previous)
        _state.update { it.copy(settings = updated, isSaving = true) }
        viewModelScope.launch {
            runCatching { repository.updatePushSettings(updated) }
                .onSuccess { _state.update { it.copy(isSaving = false) } }
                .onFailure { error ->
                    _state.update { it.copy(settings = previous, isSaving = false, message = error.message ?: "设置保存失败") }
                }
        }
    }

    /**
     * Maps true to 1 and false to 0, the integer form the PushSettings fields are given.
     */
    private val Boolean.flag: Int
        get() = if (this) 1 else 0
}
