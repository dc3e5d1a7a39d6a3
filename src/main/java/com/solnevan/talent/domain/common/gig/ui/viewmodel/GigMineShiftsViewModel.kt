/*
 * Drives a paged list of the user's own shifts and a per-shift cancel action, with screen state in
 * one StateFlow and one-off effects in a SharedFlow. The fields nextPage, generation and loadJob
 * carry the paging state. refresh cancels the running job, bumps generation and restarts at page
 * 1, and each load checks the generation it captured before writing, so stale responses are
 * dropped. loadMore and retry are gated on the current flags, and a successful cancel triggers
 * refresh.
 */
package com.solnevan.talent.domain.common.gig.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.list.mergeByKey
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.gig.repository.GigRepository
import dagger.hilt.android.lifecycle.HiltViewModel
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

@HiltViewModel
class GigMineShiftsViewModel @Inject constructor(
    private val repo: GigRepository,
) : ViewModel() {

    /**
     * Starts with isLoading true, matching the refresh launched from init.
     */
    private val _uiState = MutableStateFlow(GigMineShiftsUiState())
    val uiState: StateFlow<GigMineShiftsUiState> = _uiState.asStateFlow()

    /**
     * The one buffer slot lets a single pending effect be emitted without suspending on a slow
     * collector.
     */
    private val _effects = MutableSharedFlow<GigMineShiftsEffect>(extraBufferCapacity = 1)
    val effects: SharedFlow<GigMineShiftsEffect> = _effects.asSharedFlow()

    /**
     * Set from the server's reported page plus one after each success.
     */
    private var nextPage = 1
    /**
     * Incremented on every refresh, and a load that finds a different value when its result
     * arrives discards that result.
     */
    private var generation = 0
    private var loadJob: Job? = null

    init {
        refresh()
    }

    fun clearToast() = _uiState.update { it.copy(toastMessage = null) }

    fun refresh() {
        // Cancelling stops the old request, and the generation check still covers a result that
        // has already resumed.
        loadJob?.cancel()
        generation++
        nextPage = 1
        load(reset = true)
    }

    fun loadMore() {
        val s = _uiState.value
        // Blocks parallel page requests and stops further paging after an error until retry clears
        // errorMessage.
        if (s.isLoading || s.isLoadingMore || !s.hasMore || s.errorMessage != null) return
        load(reset = false)
    }

    /**
     * 首屏失败走 [refresh]；否则重试「加载更多」，已有列表不清档。
     */
    fun retry() {
        if (_uiState.value.isLoading || _uiState.value.isLoadingMore) return
        // nextPage stays 1 until a first page succeeds, so this means no page has loaded yet.
        if (nextPage == 1) {
            refresh()
            return
        }
        load(reset = false)
    }

    private fun load(reset: Boolean) {
        // Captured before launch so the coroutine compares against the generation current when it
        // started.
        val myGeneration = generation
        val reqPage = nextPage
        // When reset is true this sets isLoading and clears isLoadingMore, otherwise the reverse,
        // and clearing errorMessage re-enables loadMore.
        _uiState.update { it.copy(isLoading = reset, isLoadingMore = !reset, errorMessage = null) }
        loadJob = viewModelScope.launch {
            val result = try {
                repo.getMineShifts(reqPage, 20)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ApiResult.Exception(e)
            }
            if (myGeneration != generation) return@launch
            when (result) {
                is ApiResult.Success -> {
                    val pageData = result.data
                    // Follows the server's page, so a response for page 3 makes the next request
                    // page 4.
                    nextPage = pageData.page + 1
                    _uiState.update {
                        // Combines the current and new items keyed by shiftId, with the reset flag
                        // passed through.
                        val merged = mergeByKey(
                            it.list,
                            pageData.list,
                            { c -> c.shiftId },
                            reset,
                        ).items
                        it.copy(
                            isLoading = false,
                            isLoadingMore = false,
                            hasMore = pageData.hasMore,
                            list = merged,
                        )
                    }
                }
                is ApiResult.Error -> showLoadError(result.message)
                is ApiResult.Exception -> showLoadError(result.e.message)
            }
        }
    }

    private fun showLoadError(message: String?) {
        // A null or blank message falls back to a fixed text.
        val msg = if (!message.isNullOrBlank()) message else "加载失败，请稍后重试"
        _uiState.update { it.copy(isLoading = false, isLoadingMore = false, errorMessage = msg) }
    }

    fun openPublish() {
        viewModelScope.launch { _effects.emit(GigMineShiftsEffect.OpenPublish) }
    }

    fun cancel(shiftId: Int) {
        // Allows only one cancel at a time, since a busyShiftId of 0 means none is busy.
        if (_uiState.value.busyShiftId > 0) return
        viewModelScope.launch {
            _uiState.update { it.copy(busyShiftId = shiftId) }
            when (val res = repo.cancelShift(shiftId)) {
                is ApiResult.Success -> {
                    _uiState.update { it.copy(busyShiftId = 0, toastMessage = "已取消") }
                    // Reloads from page 1 so the list shows the changed shift.
                    refresh()
                }
                is ApiResult.Error -> _uiState.update {
                    it.copy(busyShiftId = 0, toastMessage = res.message.ifBlank { "取消失败" })
                }
                is ApiResult.Exception -> _uiState.update {
                    // A null exception message falls back to the same fixed text used for a blank
                    // error.
                    it.copy(busyShiftId = 0, toastMessage = res.e.message ?: "取消失败")
                }
            }
        }
    }

    /**
     * Status 0 or 1 allows cancelling, and only status 2 allows confirming.
     */
    fun canCancel(status: Int) = status == 0 || status == 1
    fun canGoConfirm(status: Int) = status == 2
}
