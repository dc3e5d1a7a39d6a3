/*
 * Holds the resume-visibility screen state in a StateFlow and keeps it in step with the
 * repository. Construction calls loadSettings, which fetches the current mode and resume id.
 * setVisibility shows the new mode at once, then saves it and restores the old mode if the save
 * fails. Every change goes through _state.update inside viewModelScope coroutines. clearError lets
 * the UI dismiss a shown message. setVisibility sends whatever resumeId the state holds, so it
 * depends on an earlier successful load.
 */
package com.solnevan.talent.domain.seeker.privacy.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.mine.ui.viewmodel.MineProfileRefreshBus
import com.solnevan.talent.domain.seeker.privacy.repository.PrivacySettingsRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PrivacySettingsViewModel @Inject constructor(
    private val repo: PrivacySettingsRepository
) : ViewModel() {

    /**
     * The only writable copy of the screen state; collectors see it through the read-only state
     * property.
     */
    private val _state = MutableStateFlow(PrivacySettingsUiState())
    val state: StateFlow<PrivacySettingsUiState> = _state.asStateFlow()

    /**
     * Loading starts as soon as the ViewModel is created, so the first collected state is already
     * in the loading phase.
     */
    init {
        loadSettings()
    }

    fun loadSettings() {
        // Set before the coroutine starts so the UI shows loading at once, not after the network
        // call returns.
        _state.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            when (val result = repo.getResumePrivacy()) {
                is ApiResult.Success -> {
                    _state.update {
                        // coerceIn clamps the server value into PUBLIC..PRIVATE, so 5 becomes 2
                        // (PRIVATE) and -1 becomes 0 (PUBLIC).
                        it.copy(
                            isLoading = false,
                            visibilityMode = result.data.visibility.coerceIn(
                                ResumeVisibility.PUBLIC,
                                ResumeVisibility.PRIVATE
                            ),
                            resumeId = result.data.resumeId
                        )
                    }
                }
                is ApiResult.Error -> {
                    _state.update { it.copy(isLoading = false, errorMessage = result.message) }
                }
                is ApiResult.Exception -> {
                    // This uses the throwable's own message, which may be null, leaving
                    // errorMessage unset.
                    _state.update { it.copy(isLoading = false, errorMessage = result.e.message) }
                }
            }
        }
    }

    fun setVisibility(mode: Int) {
        // Taps on the current mode and taps made while a save is pending are ignored, so only one
        // request runs at a time and previousMode stays correct.
        if (mode == _state.value.visibilityMode || _state.value.isSaving) return
        val resumeId = _state.value.resumeId
        val apiVisibility = ResumeVisibility.toApiValue(mode)
        // Captured before the optimistic update below, because the failure branch restores this
        // value.
        val previousMode = _state.value.visibilityMode

        // Optimistic update
        _state.update { it.copy(visibilityMode = mode, isSaving = true) }

        viewModelScope.launch {
            when (val result = repo.setVisibility(resumeId, apiVisibility)) {
                is ApiResult.Success -> {
                    _state.update { it.copy(isSaving = false) }
                    // Other screens are told about the change only after the server confirms it.
                    MineProfileRefreshBus.notifyProfileChanged()
                }
                else -> {
                    _state.update {
                        it.copy(
                            visibilityMode = previousMode,
                            isSaving = false,
                            errorMessage = "操作失败，请重试"
                        )
                    }
                }
            }
        }
    }

    fun clearError() {
        _state.update { it.copy(errorMessage = null) }
    }
}
