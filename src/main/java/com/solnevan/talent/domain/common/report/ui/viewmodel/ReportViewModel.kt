/*
 * Sends a single report through the repository and exposes its progress and outcome as one state
 * stream. The UI collects state and calls submit. After it shows a toast or error, it calls the
 * matching clear method so that message is not shown again.
 */
package com.solnevan.talent.domain.common.report.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.report.repository.ReportRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ReportViewModel @Inject constructor(
    private val repository: ReportRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(ReportUiState())
    val state: StateFlow<ReportUiState> = _state.asStateFlow()

    fun submit(
        targetType: String,
        targetId: Int,
        reasonCode: String,
        description: String?,
    ) {
        // A call made while a submission is in flight, or with a target id of zero or less,
        // returns without touching state or the repository.
        if (_state.value.isSubmitting) return
        if (targetId <= 0) return
        viewModelScope.launch {
            _state.update { it.copy(isSubmitting = true) }
            val result = repository.report(
                targetType,
                targetId,
                reasonCode,
                description,
            )
            // Every branch resets isSubmitting. Only Success sets submitted and the toast, while
            // failures set only errorMessage.
            when (result) {
                is ApiResult.Success -> {
                    _state.update {
                        it.copy(
                            isSubmitting = false,
                            submitted = true,
                            toastMessage = "举报已提交，我们会尽快处理",
                        )
                    }
                }
                is ApiResult.Error -> _state.update {
                    it.copy(
                        isSubmitting = false,
                        errorMessage = result.message.ifBlank { "提交失败，请重试" },
                    )
                }
                is ApiResult.Exception -> _state.update {
                    it.copy(
                        isSubmitting = false,
                        errorMessage = "提交失败，请重试",
                    )
                }
            }
        }
    }

    /**
     * Each clear method sets just its own message to null and leaves the flags unchanged.
     */
    fun clearToastMessage() = _state.update { it.copy(toastMessage = null) }
    fun clearErrorMessage() = _state.update { it.copy(errorMessage = null) }
}
