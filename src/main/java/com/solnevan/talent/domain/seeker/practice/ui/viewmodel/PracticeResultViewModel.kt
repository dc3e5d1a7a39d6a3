/*
 * Loads one practice attempt for the result screen at construction and exposes the outcome as a
 * StateFlow of screen state plus a SharedFlow of navigation effects. The attempt id comes from
 * saved state, and the repository result is mapped onto the state. A status other than 1 yields a
 * toast and a return to the attempt. The home and wrong-book actions only emit effects.
 */
package com.solnevan.talent.domain.seeker.practice.ui.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.seeker.practice.repository.PracticeRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PracticeResultViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val repo: PracticeRepository,
) : ViewModel() {

    // The id may arrive as a String route argument or as an Int
    private val practiceAttemptId: Int = (savedStateHandle.get<Any>("practice_attempt_id") as? String)?.toIntOrNull()
        ?: savedStateHandle.get<Any>("practice_attempt_id") as? Int
        ?: 0

    private val _uiState = MutableStateFlow(PracticeResultUiState())
    val uiState: StateFlow<PracticeResultUiState> = _uiState.asStateFlow()

    /**
     * One buffer slot lets emit return without waiting for a slow collector; with no replay, an
     * effect sent while nothing collects is not delivered later.
     */
    private val _effects = MutableSharedFlow<PracticeResultEffect>(extraBufferCapacity = 1)
    val effects: SharedFlow<PracticeResultEffect> = _effects.asSharedFlow()

    /**
     * Loading starts at construction, so the first state the screen can read is the loading
     * default.
     */
    init {
        load()
    }

    fun clearToast() {
        _uiState.update { it.copy(toastMessage = null) }
    }

    fun openHome() {
        viewModelScope.launch { _effects.emit(PracticeResultEffect.OpenHome) }
    }

    fun openWrongBook() {
        viewModelScope.launch { _effects.emit(PracticeResultEffect.OpenWrongBook) }
    }

    private fun load() {
        // Catches a missing or non-numeric argument that fell back to 0: "abc" gives null from
        // toIntOrNull and is not an Int, so the id is 0 and no request is made.
        if (practiceAttemptId <= 0) {
            _uiState.update { it.copy(isLoading = false, errorMessage = "练习不存在") }
            return
        }

        viewModelScope.launch {
            val res = repo.getAttempt(practiceAttemptId)
            when (res) {
                is ApiResult.Success -> {
                    val attempt = res.data.attempt
                    // Results are only shown for submitted attempts; otherwise go back to the attempt
                    if (attempt.status != 1) {
                        // Attempt and questions stay out of the state on this path, so the screen
                        // gets only the toast, then the back effect.
                        _uiState.update { it.copy(isLoading = false, toastMessage = "请先交卷") }
                        _effects.emit(PracticeResultEffect.BackToAttempt(practiceAttemptId))
                        return@launch
                    }
                    _uiState.update {
                        it.copy(isLoading = false, attempt = res.data.attempt, questions = res.data.questions)
                    }
                }
                is ApiResult.Error -> _uiState.update { it.copy(isLoading = false, errorMessage = res.message) }
                is ApiResult.Exception -> _uiState.update {
                    // A fixed fallback covers exceptions without a message, so errorMessage is
                    // never null on this path.
                    it.copy(isLoading = false, errorMessage = res.e.message ?: "加载失败")
                }
            }
        }
    }
}
