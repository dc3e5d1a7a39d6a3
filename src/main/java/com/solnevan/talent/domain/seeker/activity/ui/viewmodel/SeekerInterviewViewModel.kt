/*
 * Loads the seeker's interviews one page at a time for a single tab and publishes them as a
 * StateFlow. configure must run first, because every load is ignored until a scope is set. Each
 * load cancels the previous one, fetches the current page with the active status filter, and keeps
 * only the items that match the scope. It then merges those items into the list by interviewId,
 * replacing the whole list on reset.
 */
package com.solnevan.talent.domain.seeker.activity.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.list.mergeByKey
import com.solnevan.talent.domain.seeker.activity.model.SeekerInterviewItem
import com.solnevan.talent.domain.seeker.activity.repository.SeekerRepository
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SeekerInterviewViewModel @Inject constructor(
    private val repo: SeekerRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(SeekerInterviewUiState())
    val uiState: StateFlow<SeekerInterviewUiState> = _uiState.asStateFlow()

    /**
     * This is the next page to request. A reset sets it back to 1 and each successful load adds
     * one, so after page 1 loads, loadMore asks for page 2.
     */
    private var page = 1
    private val pageSize = 20
    private var scope: SeekerInterviewTabScope = SeekerInterviewTabScope.MINE
    private var configured = false
    private var loadJob: Job? = null

    fun configure(scope: SeekerInterviewTabScope) {
        // Calling this again with the same scope does not reload, while a different scope reloads
        // from page 1.
        if (configured && this.scope == scope) return
        this.scope = scope
        configured = true
        load(reset = true)
    }

    fun refresh() = load(reset = true)
    /**
     * This does nothing while a load or refresh is running, or once the last response reported
     * that no more pages remain.
     */
    fun loadMore() { if (!_uiState.value.isLoading && !_uiState.value.isRefreshing && _uiState.value.hasMore) load(reset = false) }
    fun setFilter(status: String?) { _uiState.update { it.copy(activeFilter = status) }; load(reset = true) }

    private fun load(reset: Boolean) {
        if (!configured) return
        if (reset) { page = 1; _uiState.update { it.copy(isRefreshing = true, errorMessage = null) } }
        else _uiState.update { it.copy(isLoading = true) }

        val status = _uiState.value.activeFilter
        // Cancelling the running request keeps an older response from landing after a newer one,
        // for example when the filter changes during loadMore.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // hasMore comes from the repository page, so a page whose items all fall outside the
            // scope still advances page. A failure clears both loading flags and sets
            // errorMessage, while cancellation is rethrown so a cancelled job leaves the state
            // alone.
            runCatching { repo.getInterviews(page, pageSize, status) }.fold(
                onSuccess = { data ->
                    // Keep only the items that belong to the current tab
                    val scoped = data.list.filter { matchesScope(it) }
                    _uiState.update { state ->
                        state.copy(
                            items = state.items.mergeByKey(
                                incoming = scoped,
                                key = SeekerInterviewItem::interviewId,
                                replace = reset,
                            ).items,
                            isLoading = false,
                            isRefreshing = false,
                            hasMore = data.hasMore,
                        )
                    }
                    page++
                },
                onFailure = { e ->
                    if (e is CancellationException) throw e
                    _uiState.update { it.copy(isLoading = false, isRefreshing = false, errorMessage = e.message) }
                },
            )
        }
    }

    /**
     * MINE keeps statuses 1 and 2, and RECORD keeps every other status, so the two scopes split
     * each page with no overlap.
     */
    private fun matchesScope(item: SeekerInterviewItem): Boolean = when (scope) {
        SeekerInterviewTabScope.MINE -> item.status == 1 || item.status == 2
        SeekerInterviewTabScope.RECORD -> item.status !in setOf(1, 2)
    }
}
