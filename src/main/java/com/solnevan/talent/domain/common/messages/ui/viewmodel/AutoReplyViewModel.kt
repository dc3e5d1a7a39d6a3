/*
 * Loads and saves auto-reply settings through the repository and exposes them as one observable UI
 * state. Construction starts a load. Each call sets its busy flag at once, then runs the
 * repository call in viewModelScope and clears the flag whether the call succeeds or fails. A save
 * also sets a toast message, which the UI shows and then dismisses with clearToast.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.solnevan.talent.domain.common.messages.repository.ImSettingsRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AutoReplyViewModel @Inject constructor(
    private val repo: ImSettingsRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(AutoReplyUiState())
    val state: StateFlow<AutoReplyUiState> = _state.asStateFlow()

    init {
        load()
    }

    fun load() {
        // The flag is set before launching, so observers see loading immediately; a failed load
        // keeps the previous settings.
        _state.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            runCatching { repo.getAutoReply() }
                .onSuccess { settings -> _state.update { it.copy(settings = settings, isLoading = false) } }
                .onFailure { _state.update { it.copy(isLoading = false) } }
        }
    }

    fun save(isEnabled: Boolean, content: String) {
        _state.update { it.copy(isSaving = true) }
        viewModelScope.launch {
            runCatching { repo.saveAutoReply(isEnabled, content) }
                .onSuccess { settings ->
                    _state.update { it.copy(settings = settings, isSaving = false, toastMessage = "设置已保存") }
                }
                .onFailure { e ->
                    _state.update { it.copy(isSaving = false, toastMessage = e.message ?: "保存失败") }
                }
        }
    }

    fun clearToast() {
        _state.update { it.copy(toastMessage = null) }
    }
}
