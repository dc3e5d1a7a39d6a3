/*
 * Drives one practice attempt screen: it loads the attempt and its questions from the repository,
 * tracks the chosen answer keys, sends each answer and then either shows feedback or moves to the
 * next question. All screen data lives in one immutable state flow that every action replaces
 * through update, while one-off navigation goes out on a separate effects flow. Loading starts on
 * creation, answering depends on an attempt and a current question already being in state, and
 * submitting emits a navigation effect to the result screen. Network outcomes arrive as success,
 * error or exception, and each failure becomes an error or toast message.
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

class PracticeAttemptViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val repo: PracticeRepository,
) : ViewModel() {

    /**
     * The id may arrive as a String or an Int; anything else, or an unparsable string, becomes 0.
     * For example "12" gives 12 and "abc" gives 0, which load then reports as a missing practice.
     */
    private val practiceAttemptId: Int =
        when (val raw = savedStateHandle.get<Any>("practice_attempt_id")) {
            is String -> raw.toIntOrNull()
            is Int -> raw
            else -> null
        } ?: 0

    private val _uiState = MutableStateFlow(PracticeAttemptUiState())
    val uiState: StateFlow<PracticeAttemptUiState> = _uiState.asStateFlow()

    /**
     * With no replay, an effect emitted while nothing collects is lost; the one-slot buffer lets
     * emit return without waiting for a slow collector while that slot is free.
     */
    private val _effects = MutableSharedFlow<PracticeAttemptEffect>(extraBufferCapacity = 1)
    val effects: SharedFlow<PracticeAttemptEffect> = _effects.asSharedFlow()

    /**
     * Runs once per ViewModel instance; the screen can call load again to retry after an error.
     */
    init { load() }

    fun clearToast() { _uiState.update { it.copy(toastMessage = null) } }

    fun load() {
        if (practiceAttemptId <= 0) {
            _uiState.update { it.copy(isLoading = false, errorMessage = "练习不存在") }
            return
        }
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            when (val r = repo.getAttempt(practiceAttemptId)) {
                is ApiResult.Success -> {
                    val questions = r.data.questions
                    val attempt = r.data.attempt
                    // When status equals 1, the screen is sent straight to the result view and the
                    // question state is left as it was.
                    if (attempt.status == 1) {
                        _effects.emit(PracticeAttemptEffect.OpenResult(practiceAttemptId))
                        return@launch
                    }
                    // Continue at the first unanswered question.
                    val idx = questions.indexOfFirst { !it.answered }.coerceAtLeast(0)
                    // getOrNull yields null for an empty list, which leaves the selection empty
                    // and feedback cleared.
                    val q = questions.getOrNull(idx)
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            attempt = attempt,
                            questions = questions,
                            index = idx,
                            selectedKeys = q?.selectedAnswerKeys ?: emptyList(),
                            feedback = if (q?.answered == true && q.correctAnswerKeys != null)
                                PracticeAttemptFeedback(q.isCorrect, q.correctAnswerKeys, q.answerExplanation)
                            else null,
                        )
                    }
                }
                is ApiResult.Error -> _uiState.update { it.copy(isLoading = false, errorMessage = r.message) }
                is ApiResult.Exception -> _uiState.update {
                    it.copy(isLoading = false, errorMessage = r.e.message ?: "加载失败")
                }
            }
        }
    }

    fun toggleKey(key: String) {
        val state = _uiState.value
        val current = state.current ?: return
        if (current.answered || state.feedback != null) return // locked after confirm
        _uiState.update { s ->
            val newSelected = if (s.isMulti) {
                // Multi-choice toggles membership, single-choice replaces the selection. With [A]
                // selected, tapping B gives [A, B] in multi mode and [B] in single mode; tapping A
                // again in multi mode gives [].
                if (s.selectedKeys.contains(key)) s.selectedKeys - key else s.selectedKeys + key
            } else listOf(key)
            s.copy(selectedKeys = newSelected)
        }
    }

    fun confirmAnswer() {
        // The result is applied to this snapshot's index, on the question list the state holds
        // when the response arrives.
        val state = _uiState.value
        val current = state.current ?: return
        val attempt = state.attempt ?: return
        // Blocks a second confirm while a request is in flight and refuses to send an empty
        // answer.
        if (state.isBusy || state.selectedKeys.isEmpty()) return
        viewModelScope.launch {
            _uiState.update { it.copy(isBusy = true) }
            when (val r = repo.answer(attempt.practiceAttemptId, current.questionId, state.selectedKeys)) {
                is ApiResult.Success -> {
                    // Only the question at the snapshot index is marked answered with the server's
                    // verdict and media; every other question is kept as it is.
                    val updated = _uiState.value.questions.mapIndexed { i, q ->
                        if (i == state.index) q.copy(
                            media = r.data.media,
                            answered = true,
                            selectedAnswerKeys = state.selectedKeys,
                            isCorrect = r.data.isCorrect,
                            correctAnswerKeys = r.data.correctAnswerKeys,
                            answerExplanation = r.data.answerExplanation,
                        ) else q
                    }
                    // With 5 questions, confirming at index 3 moves to index 4 with a cleared
                    // selection, while confirming at index 4 stays there and shows the submit
                    // toast.
                    if (state.isMock) {
                        // Mock: auto-advance, no feedback screen; the final answer points at submit.
                        if (state.index < updated.lastIndex) {
                            _uiState.update {
                                it.copy(
                                    attempt = r.data.attempt,
                                    questions = updated,
                                    index = state.index + 1,
                                    selectedKeys = emptyList(),
                                    feedback = null,
                                    isBusy = false,
                                )
                            }
                        } else {
                            _uiState.update {
                                it.copy(attempt = r.data.attempt, questions = updated, isBusy = false,
                                    toastMessage = "已答完全部，请交卷")
                            }
                        }
                    } else {
                        // Outside mock mode the index does not change; feedback now locks
                        // toggleKey until goNext moves on.
                        _uiState.update {
                            it.copy(
                                attempt = r.data.attempt,
                                questions = updated,
                                feedback = PracticeAttemptFeedback(
                                    r.data.isCorrect, r.data.correctAnswerKeys, r.data.answerExplanation,
                                ),
                                isBusy = false,
                            )
                        }
                    }
                }
                is ApiResult.Error -> _uiState.update { it.copy(isBusy = false, toastMessage = r.message.ifBlank { "提交失败" }) }
                is ApiResult.Exception -> _uiState.update { it.copy(isBusy = false, toastMessage = r.e.message ?: "提交失败") }
            }
        }
    }

    fun goNext() {
        val state = _uiState.value
        // Does nothing on the last question, and on an empty list too, because lastIndex is then
        // -1.
        if (state.index >= state.questions.lastIndex) return
        val next = state.index + 1
        val q = state.questions.getOrNull(next)
        _uiState.update {
            it.copy(
                index = next,
                selectedKeys = q?.selectedAnswerKeys ?: emptyList(),
                feedback = if (q?.answered == true && q.correctAnswerKeys != null)
                    PracticeAttemptFeedback(q.isCorrect, q.correctAnswerKeys, q.answerExplanation)
                else null,
            )
        }
    }

    fun submit() {
        val attempt = _uiState.value.attempt ?: return
        // Prevents a second submit while one is running; busy is cleared on success before
        // navigating, so the state is clean if the user returns.
        if (_uiState.value.isBusy) return
        viewModelScope.launch {
            _uiState.update { it.copy(isBusy = true) }
            when (val r = repo.submit(attempt.practiceAttemptId)) {
                is ApiResult.Success -> {
                    _uiState.update { it.copy(isBusy = false) }
                    _effects.emit(PracticeAttemptEffect.OpenResult(attempt.practiceAttemptId))
                }
                is ApiResult.Error -> _uiState.update { it.copy(isBusy = false, toastMessage = r.message.ifBlank { "交卷失败" }) }
                is ApiResult.Exception -> _uiState.update { it.copy(isBusy = false, toastMessage = r.e.message ?: "交卷失败") }
            }
        }
    }

    fun toggleFavorite() {
        val current = _uiState.value.current ?: return
        // A null favorite counts as 0, so the request asks for the opposite of the current flag.
        val target = if ((current.favorite ?: 0) == 1) 0 else 1
        viewModelScope.launch {
            when (val r = repo.toggleFavorite(current.questionId, target)) {
                is ApiResult.Success -> _uiState.update { s ->
                    s.copy(questions = s.questions.map { q ->
                        if (q.questionId == current.questionId) q.copy(favorite = r.data.favorite) else q
                    })
                }
                is ApiResult.Error -> _uiState.update { it.copy(toastMessage = r.message.ifBlank { "操作失败" }) }
                is ApiResult.Exception -> _uiState.update { it.copy(toastMessage = r.e.message ?: "操作失败") }
            }
        }
    }
}
