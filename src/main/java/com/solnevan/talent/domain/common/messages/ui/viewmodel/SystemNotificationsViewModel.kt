/*
 * Keeps a paged list of system notifications in one immutable UI state flow. Building the view
 * model loads the first page. refresh starts again from page one and, after that load, marks
 * everything read if the server reports unread items, while loadMore adds the next page. Both
 * paths go through loadPage, which merges results by id and clears both loading flags on every
 * outcome. Load failures set errorMessage and read-sync failures set toastMessage, and each is
 * cleared through its own clear method.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.solnevan.talent.core.list.mergeByKey
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.messages.repository.SystemNotificationsRepository

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SystemNotificationsViewModel @Inject constructor(
    private val repository: SystemNotificationsRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(SystemNotificationsUiState())
    val state: StateFlow<SystemNotificationsUiState> = _state.asStateFlow()

    /**
     * Last page that loaded successfully; it only advances on success, so a failed loadMore asks
     * for the same page again next time.
     */
    private var page = 1
    private var loadJob: Job? = null

    init {
        refresh()
    }

    fun refresh() {
        // Cancels any load still running, including a loadMore, so a stale page is not merged
        // after page is reset to 1.
        loadJob?.cancel()
        page = 1
        _state.update { it.copy(isLoading = true, errorMessage = null) }
        loadJob = viewModelScope.launch {
            loadPage(nextPage = page, append = false)
            markAllReadAfterEntry()
        }
    }

    fun loadMore() {
        val current = _state.value
        // Skips the call while any load is running or once the server has reported no further
        // pages, so repeated triggers send only one request.
        if (current.isLoading || current.isLoadingMore || !current.hasMore) return
        _state.update { it.copy(isLoadingMore = true, errorMessage = null) }
        loadJob = viewModelScope.launch {
            loadPage(nextPage = page + 1, append = true)
        }
    }

    fun clearToast() {
        _state.update { it.copy(toastMessage = null) }
    }

    fun clearError() {
        _state.update { it.copy(errorMessage = null) }
    }

    private suspend fun loadPage(nextPage: Int, append: Boolean) {
        when (val result = repository.getSystemMessages(page = nextPage, pageSize = PAGE_SIZE)) {
            is ApiResult.Success -> {
                // page is updated only here, after a successful response.
                page = nextPage
                // Items are keyed by id, and reset is true only for refresh, never for loadMore.
                val merged = mergeByKey(
                    current = _state.value.items,
                    incoming = result.data.list,
                    key = { it.id },
                    reset = !append,
                )
                _state.update {
                    it.copy(
                        isLoading = false,
                        isLoadingMore = false,
                        items = merged.items,
                        total = result.data.total,
                        unreadCount = result.data.unreadCount,
                        hasMore = result.data.hasMore,
                    )
                }
            }

            is ApiResult.Error -> {
                _state.update {
                    it.copy(
                        isLoading = false,
                        isLoadingMore = false,
                        errorMessage = result.message.ifBlank { "系统通知加载失败" },
                    )
                }
            }

            is ApiResult.Exception -> {
                _state.update {
                    it.copy(
                        isLoading = false,
                        isLoadingMore = false,
                        errorMessage = "系统通知加载失败",
                    )
                }
            }
        }
    }

    // Once the list has been opened, marks everything as read on the server and locally.
    private suspend fun markAllReadAfterEntry() {
        // Checks the unreadCount from the page just loaded, so no markRead request is sent when
        // the server reports zero unread.
        if (_state.value.unreadCount <= 0) return
        when (val result = repository.markRead()) {
            is ApiResult.Success -> _state.update {
                // Mirrors the server change locally: unreadCount becomes 0 and each loaded item
                // gets isRead = 1.
                it.copy(
                    unreadCount = 0,
                    items = it.items.map { item -> item.copy(isRead = 1) },
                )
            }

            is ApiResult.Error -> _state.update {
                // Read-sync failures go to toastMessage, not errorMessage, so they never overwrite
                // the state of the list load.
                it.copy(toastMessage = result.message.ifBlank { "已读状态同步失败" })
            }

            is ApiResult.Exception -> _state.update {
                it.copy(toastMessage = "已读状态同步失败")
            }
        }
    }

    private companion object {
        /**
         * Sent as pageSize with every page request.
         */
        const val PAGE_SIZE = 20
    }
}
