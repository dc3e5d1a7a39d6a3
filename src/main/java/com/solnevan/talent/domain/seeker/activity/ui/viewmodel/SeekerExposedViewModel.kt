/*
 * Loads the recruiters who viewed the seeker's resume, page by page, into a StateFlow of
 * SeekerExposedUiState. The constructor starts a reset load. refresh and loadMore both go through
 * load, which blocks overlapping requests, sets a busy flag and fetches from the repository in
 * viewModelScope. Results are merged by recruiterUserId, and the page counter advances only after
 * a successful fetch.
 */
package com.solnevan.talent.domain.seeker.activity.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.list.mergeByKey
import com.solnevan.talent.domain.seeker.activity.model.ResumeViewerItem
import com.solnevan.talent.domain.seeker.activity.repository.SeekerRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * “谁看过我”的纯 VM：分页加载浏览过简历的招聘者，按 recruiterUserId 合并去重。
 */
class SeekerExposedViewModel @Inject constructor(
    private val repository: SeekerRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(SeekerExposedUiState())
    val uiState: StateFlow<SeekerExposedUiState> = _uiState.asStateFlow()

    /**
     * Next page to request. It is set back to 1 on reset and raised only on success, so a failed
     * page is requested again next time.
     */
    private var page = 1
    private val pageSize = 20

    init {
        load(reset = true)
    }

    fun refresh() = load(reset = true)

    fun loadMore() {
        val s = _uiState.value
        // Beyond the busy check that load repeats, this stops requests once the last response
        // reported no further pages.
        if (s.isRefreshing || s.isLoadingMore || !s.hasMore) return
        load(reset = false)
    }

    private fun load(reset: Boolean) {
        val s = _uiState.value
        // Only one request runs at a time. A refresh arriving during a load-more is dropped, not
        // queued.
        if (s.isRefreshing || s.isLoadingMore) return
        if (reset) page = 1

        // Exactly one busy flag is set, so the UI can tell a refresh from a footer load. Clearing
        // the error hides the previous failure while retrying.
        _uiState.update {
            it.copy(
                isRefreshing = reset,
                isLoadingMore = !reset,
                errorMessage = null,
            )
        }

        viewModelScope.launch {
            runCatching { repository.getResumeViewers(page = page, pageSize = pageSize) }
                .onSuccess { data ->
                    _uiState.update {
                        // reset is passed to mergeByKey with recruiterUserId as the key, so a
                        // refresh and a load-more combine rows differently.
                        it.copy(
                            items = it.items.mergeByKey(data.list, ResumeViewerItem::recruiterUserId, reset).items,
                            isRefreshing = false,
                            isLoadingMore = false,
                            hasMore = data.hasMore,
                        )
                    }
                    // For example, after a reset loads page 1, the next loadMore requests page 2.
                    page++
                }
                .onFailure { e ->
                    _uiState.update {
                        // Items and hasMore are left unchanged, so a failed load-more keeps the
                        // shown list. The fallback text is used when the exception has no message.
                        it.copy(
                            isRefreshing = false,
                            isLoadingMore = false,
                            errorMessage = e.message ?: "曝光记录加载失败",
                        )
                    }
                }
        }
    }
}
