/*
 * Loads the applications page by page from the repository and exposes them as a StateFlow of
 * ApplicationsUiState. Nothing loads until bindFilter is first called. After that, refresh
 * restarts from page 1 and loadMore appends the next page. A generation counter is bumped on every
 * reset, so results from superseded requests are dropped instead of overwriting newer data.
 */
package com.solnevan.talent.domain.seeker.activity.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.solnevan.talent.core.list.mergeByKey
import com.solnevan.talent.domain.seeker.activity.repository.SeekerRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 投递记录 ViewModel
 */
@HiltViewModel
class ApplicationsViewModel @Inject constructor(
    private val repo: SeekerRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(ApplicationsUiState())
    val uiState: StateFlow<ApplicationsUiState> = _uiState.asStateFlow()

    private var page = 1
    private val pageSize = 20
    private var listFilter: String = "all"
    private var started = false
    /**
     * Bumped on each reset load; a finished request whose captured value no longer matches is
     * ignored.
     */
    private var generation = 0

    fun bindFilter(filter: String) {
        val f = if (filter.isBlank()) "all" else filter
        // Once started, repeating the current filter does nothing, so only a changed filter
        // triggers a reset load.
        if (started && listFilter == f) return
        listFilter = f
        started = true
        load(reset = true)
    }

    fun refresh() = load(reset = true)

    fun loadMore() {
        // Skips while any load is in flight, or when the last page reported there is no more data.
        if (_uiState.value.isLoading || _uiState.value.isRefreshing || !_uiState.value.hasMore) return
        load(reset = false)
    }

    private fun load(reset: Boolean) {
        if (!started) return
        if (reset) {
            page = 1
            generation++
            _uiState.update { it.copy(isRefreshing = true, isLoading = false, errorMessage = null) }
        } else {
            _uiState.update { it.copy(isLoading = true) }
        }
        val gen = generation
        viewModelScope.launch {
            runCatching { repo.getApplications(page, pageSize, listFilter) }
                .onSuccess { result ->
                    if (gen != generation) return@onSuccess
                    _uiState.update { state ->
                        val merged = mergeByKey(state.items, result.list, { it.applicationId }, reset).items
                        state.copy(
                            items = merged,
                            isLoading = false,
                            isRefreshing = false,
                            hasMore = result.hasMore,
                        )
                    }
                    // The page advances only on success, so a failed loadMore retries the same
                    // page; for example, after two successful loads page is 3.
                    page++
                }
                .onFailure { e ->
                    if (gen != generation) return@onFailure
                    // A failure keeps the items already loaded; it only clears both loading flags
                    // and records the message.
                    _uiState.update {
                        it.copy(isLoading = false, isRefreshing = false, errorMessage = e.message)
                    }
                }
        }
    }
}
