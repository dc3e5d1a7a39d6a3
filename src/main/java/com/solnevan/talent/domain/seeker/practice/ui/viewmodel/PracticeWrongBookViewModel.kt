/*
 * Drives the wrong-answer book screen by paging the repository's wrong list twenty items at a time
 * into one state flow, and by starting a review attempt that emits a navigation effect on success.
 * Loading begins at construction. Refresh bumps a generation counter so responses from superseded
 * loads are ignored, while loadMore and retry continue from the next-page counter.
 */
package com.solnevan.talent.domain.seeker.practice.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.list.mergeByKey
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.seeker.practice.repository.PracticeRepository
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * "开始复习"= startAttempt(wrong_review, amount=20)。
 */
class PracticeWrongBookViewModel @Inject constructor(
    private val repo: PracticeRepository,
) : ViewModel() {

    /**
     * Every change goes through update, so each coroutine copies from the latest state.
     */
    private val _uiState = MutableStateFlow(PracticeWrongBookUiState())
    val uiState: StateFlow<PracticeWrongBookUiState> = _uiState.asStateFlow()

    /**
     * The one-slot buffer lets an effect be emitted without suspending on a collector that is
     * briefly behind.
     */
    private val _effects = MutableSharedFlow<PracticeWrongBookEffect>(extraBufferCapacity = 1)
    val effects: SharedFlow<PracticeWrongBookEffect> = _effects.asSharedFlow()

    /**
     * Page to request next; it starts at 1 and becomes the returned page plus one after each
     * success.
     */
    private var nextPage = 1
    /**
     * Only refresh increments this; a load captures it at launch and drops its result if it has
     * since changed.
     */
    private var generation = 0
    private var loadJob: Job? = null

    init {
        refresh()
    }

    fun clearToast() {
        _uiState.update { it.copy(toastMessage = null) }
    }

    fun refresh() {
        // Cancelling stops the old request; the generation bump still guards a response that lands
        // before cancellation takes effect.
        loadJob?.cancel()
        generation += 1
        nextPage = 1
        load(reset = true)
    }

    fun loadMore() {
        val s = _uiState.value
        // Blocks paging during any load, at the end of the list, or while an error is shown, so a
        // failed page is re-requested only through retry.
        if (s.isLoading || s.isLoadingMore || !s.hasMore || s.errorMessage != null) return
        load(reset = false)
    }

    fun retry() {
        if (_uiState.value.isLoading || _uiState.value.isLoadingMore) return
        // If nextPage is still 1, no page has loaded yet, so a full refresh runs; otherwise the
        // failed page is requested again.
        if (nextPage == 1) refresh() else load(reset = false)
    }

    private fun load(reset: Boolean) {
        // The page and generation are read before launching, so the coroutine uses the values from
        // call time.
        val page = nextPage
        val currentGen = generation
        // With reset, the full-screen loader shows; otherwise the footer loader shows. Any
        // previous error is cleared.
        _uiState.update { it.copy(isLoading = reset, isLoadingMore = !reset, errorMessage = null) }
        loadJob = viewModelScope.launch {
            val result = try {
                repo.getWrongList(1, page, 20)
            } catch (e: CancellationException) {
                // Rethrown so that cancellation from refresh ends the coroutine instead of
                // becoming an error state.
                throw e
            } catch (e: Exception) {
                ApiResult.Exception(e)
            }
            // A newer refresh has started; drop this stale response.
            if (currentGen != generation) return@launch
            when (result) {
                is ApiResult.Success -> {
                    val data = result.data
                    // For example, a response for page 2 sets nextPage to 3.
                    nextPage = data.page + 1
                    // mergeByKey merges the items by questionId and receives the reset flag, so a
                    // refresh and a next page go through the same call.
                    _uiState.update { s ->
                        s.copy(
                            isLoading = false,
                            isLoadingMore = false,
                            hasMore = data.hasMore,
                            list = mergeByKey(s.list, data.list, { it.questionId }, reset).items,
                            total = data.total,
                        )
                    }
                }
                is ApiResult.Error -> showLoadError(result.message)
                is ApiResult.Exception -> showLoadError(result.e.message)
            }
        }
    }

    private fun showLoadError(message: String?) {
        // A blank or missing message falls back to the default text.
        val display = message?.takeIf { it.isNotBlank() } ?: "加载失败，请稍后重试"
        _uiState.update { it.copy(isLoading = false, isLoadingMore = false, errorMessage = display) }
    }

    fun startReview() {
        if (_uiState.value.isBusy) return
        // Nothing to review when the book is empty.
        if (_uiState.value.total <= 0) return
        viewModelScope.launch {
            // Every result branch below clears isBusy, so repeat taps are ignored only while the
            // request runs.
            _uiState.update { it.copy(isBusy = true) }
            when (val result = repo.startAttempt(
                "wrong_review",
                questionLimit = 20,
            )) {
                is ApiResult.Success -> {
                    _uiState.update { it.copy(isBusy = false) }
                    // State is updated before emitting, so the screen is no longer busy when it
                    // opens the new attempt.
                    _effects.emit(PracticeWrongBookEffect.OpenAttempt(result.data.attempt.practiceAttemptId))
                }
                is ApiResult.Error -> _uiState.update {
                    // Failures show as a toast that stays until clearToast is called.
                    it.copy(isBusy = false, toastMessage = result.message.ifBlank { "开始失败" })
                }
                is ApiResult.Exception -> _uiState.update {
                    it.copy(isBusy = false, toastMessage = result.e.message ?: "开始失败")
                }
            }
        }
    }
}
