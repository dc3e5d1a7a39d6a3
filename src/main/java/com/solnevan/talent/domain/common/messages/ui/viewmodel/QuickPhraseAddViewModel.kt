/*
 * Holds the state for adding one quick phrase. save trims the input, marks a save as in progress,
 * and calls the repository with the current role type in viewModelScope. On success it sets a
 * toast and the saved flag. On failure it sets the exception message, or a fallback text, as the
 * toast. clearToast removes the toast message from the state.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.storage.TokenManager
import com.solnevan.talent.domain.common.messages.repository.ImSettingsRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class QuickPhraseAddViewModel @Inject constructor(
    private val repo: ImSettingsRepository,
    private val tokenManager: TokenManager,
) : ViewModel() {

    private val _state = MutableStateFlow(QuickPhraseAddUiState())
    val state: StateFlow<QuickPhraseAddUiState> = _state.asStateFlow()

    fun save(content: String) {
        val text = content.trim()
        // Blank input, or a call while a save is still running, is ignored, so repeated taps send
        // only one request.
        if (text.isBlank() || _state.value.isSaving) return
        _state.update { it.copy(isSaving = true) }
        viewModelScope.launch {
            val res = runCatching { repo.addPhrase(text, roleType = currentRoleType()) }
            if (res.isSuccess) {
                _state.update { it.copy(isSaving = false, toastMessage = "已添加", saved = true) }
            }
            res.onFailure { e ->
                _state.update { it.copy(isSaving = false, toastMessage = e.message ?: "保存失败") }
            }
        }
    }

    fun clearToast() {
        _state.update { it.copy(toastMessage = null) }
    }

    /**
     * Falls back to job_seeker when the token manager returns a blank role.
     */
    private fun currentRoleType(): String =
        tokenManager.currentRoleType().ifBlank { "job_seeker" }
}
