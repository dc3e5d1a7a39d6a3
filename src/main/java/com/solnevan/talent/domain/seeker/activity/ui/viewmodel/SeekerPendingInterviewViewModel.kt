/*
 * Loads upcoming interviews page by page into a StateFlow of UI state. refresh restarts at page 1
 * and replaces the items, while loadMore appends the next page. Each request runs in
 * viewModelScope and merges rows by interviewId through mergeByKey. A generation counter drops
 * responses from requests started before the latest refresh.
 */
package com.solnevan.talent.domain.seeker.activity.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.solnevan.talent.core.list.mergeByKey
import com.solnevan.talent.domain.seeker.activity.model.SeekerInterviewItem
import com.solnevan.talent.domain.seeker.activity.repository.SeekerRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SeekerPendingInterviewViewModel @Inject constructor(
    private val repo: SeekerRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(SeekerPendingInterviewUiState())
    val uiState: StateFlow<SeekerPendingInterviewUiState> = _uiState.asStateFlow()

    private var page = 1
    private val pageSize = 20
    /**
     * Every refresh increments this, and each request keeps a copy of it, so only responses from
     * the latest refresh cycle change the state.
     */
    private var generation = 0

    fun refresh() = load(reset = true)

    fun loadMore() {
        val s = _uiState.value
        // Skips while any request is in flight or after the server reports no further pages.
        if (s.isLoading || s.isRefreshing || !s.hasMore) return
        load(reset = false)
    }

    private fun load(reset: Boolean) {
        if (reset) {
            page = 1
            generation++
            _uiState.update { it.copy(isRefreshing = true, isLoading = false, errorMessage = null) }
        } else {
            _uiState.update { it.copy(isLoading = true) }
        }
        val gen = generation
        viewModelScope.launch {
            // page is read when the coroutine runs, not when it is launched.
            runCatching { repo.getInterviews(page = page, pageSize = pageSize, status = "upcoming") }
                .onSuccess { data ->
                    if (gen != generation) return@onSuccess
                    _uiState.update {
                        val merged = mergeByKey(
                            current = it.items,
                            incoming = data.list,
                            key = SeekerInterviewItem::interviewId,
                            reset = reset,
                        )
                        it.copy(
                            items = merged.items,
                            isLoading = false,
                            isRefreshing = false,
                            hasMore = data.hasMore,
                        )
                    }
                    // Advances only after a success in the current generation. For example,
                    // refresh fetches page 1 and sets page to 2, so the next loadMore asks for
                    // page 2. A failure leaves page unchanged, so a retry requests the same page.
                    page += 1
                }
                .onFailure { e ->
                    if (gen != generation) return@onFailure
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            isRefreshing = false,
                            errorMessage = e.message,
                        )
                    }
                }
        }
    }
}
