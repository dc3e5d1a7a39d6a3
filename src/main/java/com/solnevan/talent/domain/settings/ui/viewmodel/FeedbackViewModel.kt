/*
 * Sends user feedback through the settings repository and publishes progress as a read-only state
 * flow. Blank content is rejected synchronously; otherwise a coroutine reports success or failure.
 */
package com.solnevan.talent.domain.settings.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.domain.settings.repository.SettingsRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class FeedbackViewModel @Inject constructor(private val repo: SettingsRepository) : ViewModel() {
    private val _state = MutableStateFlow(FeedbackUiState())
    val state: StateFlow<FeedbackUiState> = _state.asStateFlow()

    fun submit(feedbackType: String, content: String, contact: String) {
        // Whitespace-only content counts as blank, so no request is made and only the error is
        // set.
        if (content.isBlank()) {
            _state.update { it.copy(errorMessage = "请填写反馈内容") }
            return
        }
        // Clearing the old error here keeps a previous failure message from showing during a
        // retry.
        _state.update { it.copy(isSubmitting = true, errorMessage = null) }
        viewModelScope.launch {
            runCatching { repo.submitFeedback(feedbackType, content, contact) }
                .onSuccess { _state.update { it.copy(isSubmitting = false, submitted = true) } }
                .onFailure { e -> _state.update { it.copy(isSubmitting = false, errorMessage = e.message ?: "提交失败") } }
        }
    }
}
