/*
 * Loads the user's accepts page by page from GigRepository into a StateFlow of GigMyAcceptsUiState
 * and sends navigation events on a SharedFlow. refresh, loadMore and retry all go through load,
 * which reads nextPage and generation, sets the loading flags and launches one request. A
 * successful page advances nextPage and merges items by acceptId, while a failure keeps the list
 * and sets errorMessage, which blocks loadMore until retry.
 */
package com.solnevan.talent.domain.common.gig.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.list.mergeByKey
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.gig.repository.GigRepository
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

class GigMyAcceptsViewModel @Inject constructor(
    private val repo: GigRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(GigMyAcceptsUiState())
    val uiState: StateFlow<GigMyAcceptsUiState> = _uiState.asStateFlow()
    /**
     * With no replay and one buffered slot, events reach only current collectors, so an event
     * emitted while nothing collects is not kept.
     */
    private val _effects = MutableSharedFlow<GigMyAcceptsEffect>(replay = 0, extraBufferCapacity = 1)
    val effects: SharedFlow<GigMyAcceptsEffect> = _effects.asSharedFlow()

    /**
     * Next page to request; 1 means no page has loaded since the last refresh, which retry relies
     * on.
     */
    private var nextPage: Int = 1
    private var generation: Int = 0
    private var loadJob: Job? = null

    init {
        refresh()
    }

    fun clearToast() {
        _uiState.update { it.copy(toastMessage = null) }
    }

    fun refresh() {
        loadJob?.cancel()
        // Cancelling may not stop a result already in hand, so the generation bump lets that
        // coroutine see it is stale and drop it.
        generation += 1
        nextPage = 1
        load(reset = true)
    }

    fun loadMore() {
        val s = _uiState.value
        if (s.isLoading || s.isLoadingMore || !s.hasMore) return
        // A failed page is not requested again by paging; only retry, which skips this check,
        // loads it again.
        if (s.errorMessage != null) return
        load(reset = false)
    }

    fun retry() {
        val s = _uiState.value
        if (s.isLoading || s.isLoadingMore) return
        // If nextPage is still 1, the first page failed, so a full refresh runs; otherwise only
        // the failed page is requested again.
        if (nextPage == 1) refresh() else load(reset = false)
    }

    private fun load(reset: Boolean) {
        // Page and generation are captured before launching, so the coroutine checks its result
        // against the values from this call.
        val pageToLoad = nextPage
        val gen = generation
        _uiState.update {
            it.copy(
                isLoading = reset,
                isLoadingMore = !reset,
                errorMessage = null,
            )
        }

        loadJob = viewModelScope.launch {
            val result = try {
                repo.getMineAccepts(page = pageToLoad, pageSize = 20)
            } catch (e: CancellationException) {
                // Rethrown so that cancellation from refresh ends the coroutine instead of
                // becoming an error state.
                throw e
            } catch (e: Exception) {
                ApiResult.Exception(e)
            }
            // generation 切换（如刷新）导致的旧请求结果直接丢弃
            if (gen != generation) return@launch

            when (result) {
                is ApiResult.Success -> {
                    // Taken from the page the server reports, so a returned page 2 gives nextPage
                    // 3.
                    nextPage = result.data.page + 1
                    _uiState.update { prev ->
                        val merged = mergeByKey(
                            reset = reset,
                            current = prev.list,
                            incoming = result.data.list,
                            key = { it.acceptId },
                        ).items
                        prev.copy(
                            isLoading = false,
                            isLoadingMore = false,
                            hasMore = result.data.hasMore,
                            list = merged,
                        )
                    }
                }
                is ApiResult.Error -> showLoadError(result.message)
                is ApiResult.Exception -> showLoadError(result.e.message)
            }
        }
    }

    /**
     * 加载失败：结束加载状态并写入错误信息，消息为空时使用默认文案。
     */
    private fun showLoadError(message: String?) {
        // list and hasMore stay unchanged, so rows that have already loaded remain visible.
        _uiState.update {
            it.copy(
                isLoading = false,
                isLoadingMore = false,
                errorMessage = message?.takeIf { m -> m.isNotBlank() } ?: "加载失败，请稍后重试",
            )
        }
    }

    fun openDetail(shiftId: Int) {
        viewModelScope.launch { _effects.emit(GigMyAcceptsEffect.OpenDetail(shiftId)) }
    }

    fun openHall() {
        viewModelScope.launch { _effects.emit(GigMyAcceptsEffect.OpenHall) }
    }
}
