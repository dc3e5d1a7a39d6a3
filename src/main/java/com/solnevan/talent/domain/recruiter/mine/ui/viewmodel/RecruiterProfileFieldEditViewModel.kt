/*
 * Holds the state for a screen that edits a recruiter's show-by-gender setting. loadAuthInfo
 * fetches the auth info and turns its showByGender value into the current selection,
 * selectShowType changes that selection locally, and saveShowType sends it to the repository.
 * Every change goes through one MutableStateFlow that is exposed read-only. Either loadAuthInfo or
 * selectShowType must set a selection before saveShowType will send anything.
 */
package com.solnevan.talent.domain.recruiter.mine.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.mine.repository.MineRepository
import com.solnevan.talent.domain.common.mine.ui.viewmodel.MineProfileRefreshBus
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RecruiterProfileFieldEditViewModel @Inject constructor(
    private val mineRepository: MineRepository,
) : ViewModel() {

    /**
     * Every method writes through update, which applies its copy atomically, so writes from the
     * launched coroutines don't overwrite each other's fields.
     */
    private val _state = MutableStateFlow(RecruiterProfileFieldEditUiState())
    val state: StateFlow<RecruiterProfileFieldEditUiState> = _state.asStateFlow()

    fun loadAuthInfo() {
        _state.update { it.copy(isLoading = true, errorMessage = null) }
        viewModelScope.launch {
            when (val result = mineRepository.getPersonalAuthInfo()) {
                is ApiResult.Success -> {
                    val authInfo = result.data
                    // Only "1" and "2" are kept. Any other value leaves the selection null, so a
                    // save does nothing until the user picks a type.
                    val showType = when (authInfo.showByGender) {
                        "1" -> "1"
                        "2" -> "2"
                        else -> null
                    }
                    _state.update {
                        it.copy(
                            isLoading = false,
                            authInfo = authInfo,
                            selectedShowType = showType
                        )
                    }
                }
                is ApiResult.Error -> {
                    _state.update {
                        it.copy(isLoading = false, errorMessage = result.message)
                    }
                }
                is ApiResult.Exception -> {
                    _state.update {
                        // An exception without a message leaves errorMessage null, the same state
                        // that clearError produces.
                        it.copy(isLoading = false, errorMessage = result.e.message)
                    }
                }
            }
        }
    }

    fun selectShowType(type: String) {
        _state.update { it.copy(selectedShowType = type) }
    }

    fun saveShowType() {
        // With no selection this returns before isSaving is set, so no request is made.
        val type = _state.value.selectedShowType ?: return
        _state.update { it.copy(isSaving = true, errorMessage = null) }
        viewModelScope.launch {
            when (val result = mineRepository.setShowByGender(type)) {
                is ApiResult.Success -> {
                    // Other listeners on the bus hear about the change only after the server
                    // accepts the save.
                    MineProfileRefreshBus.notifyProfileChanged()
                    _state.update { it.copy(isSaving = false, message = "保存成功") }
                }
                is ApiResult.Error -> {
                    _state.update { it.copy(isSaving = false, errorMessage = result.message) }
                }
                is ApiResult.Exception -> {
                    _state.update { it.copy(isSaving = false, errorMessage = result.e.message) }
                }
            }
        }
    }

    /**
     * The success text stays in state until the caller clears it here.
     */
    fun consumeMessage() {
        _state.update { it.copy(message = null) }
    }

    fun clearError() {
        _state.update { it.copy(errorMessage = null) }
    }
}
