/*
 * Runs the leave-company request for the screen. leaveCompany marks the state as submitting, calls
 * the repository in the view model scope, and records either success or an error message. Neither
 * flag resets itself, so the screen calls clearError and clearSuccess after handling them.
 */
package com.solnevan.talent.domain.recruiter.company.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.domain.recruiter.company.repository.CompanyMemberRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class CompanyLeaveViewModel @Inject constructor(
    private val repo: CompanyMemberRepository
) : ViewModel() {

    private val _state = MutableStateFlow(CompanyLeaveUiState())
    val state: StateFlow<CompanyLeaveUiState> = _state.asStateFlow()

    /**
     * 离开公司：[companyId] 为当前公司ID；成功后 success 置为 true。
     */
    fun leaveCompany(companyId: Int) {
        // IDs of zero or below are ignored, and a second tap while a request is running does
        // nothing.
        if (companyId <= 0 || _state.value.isSubmitting) return
        // Clearing the old error and success flag here keeps a previous result from showing while
        // the new request runs.
        _state.update { it.copy(isSubmitting = true, errorMessage = null, success = false) }
        viewModelScope.launch {
            runCatching { repo.leaveCompany(companyId) }
                .onSuccess {
                    _state.update { it.copy(isSubmitting = false, success = true) }
                }
                .onFailure { e ->
                    _state.update {
                        // Falls back to a fixed message when the exception carries none.
                        it.copy(isSubmitting = false, errorMessage = e.message ?: "离开公司失败")
                    }
                }
        }
    }

    fun clearError() {
        _state.update { it.copy(errorMessage = null) }
    }

    /** 重置离开公司成功标记 */
    fun clearSuccess() {
        _state.update { it.copy(success = false) }
    }
}
