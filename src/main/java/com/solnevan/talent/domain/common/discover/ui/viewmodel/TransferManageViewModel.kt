/*
 * Holds two independently paged lists, listing type 1 in transferPage and any other type in
 * takeoverPage, inside one state flow. All page changes go through updatePage. refresh resets a
 * tab to page 1 and loadPage fetches it; loadMore fetches the next page. Row actions call the
 * repository and, on success, refresh the tab that was selected when the action started. Failures
 * write a single errorMessage shared by both tabs.
 */
package com.solnevan.talent.domain.common.discover.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.solnevan.talent.core.list.mergeByKey
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.discover.model.TransferItem
import com.solnevan.talent.domain.common.discover.repository.TransferManageRepository

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * @className: TransferManageViewModel
 * @description: 我的转让列表 ViewModel。
 *   两个 Tab：转让列表（listing_type=1）/ 我要接手列表（listing_type=2）。
 *   行尾操作：刷新 / 置顶 / 上下架。
 *   操作成功后刷新当前 Tab。
 *   下拉刷新+上拉加载：refresh + loadMore。
 */
class TransferManageViewModel @Inject constructor(
    private val repo: TransferManageRepository
) : ViewModel() {

    /**
     * Every write goes through update or updatePage, so each change is an atomic read-modify-write
     * of the whole state.
     */
    private val _state = MutableStateFlow(TransferManageUiState())
    val state: StateFlow<TransferManageUiState> = _state.asStateFlow()

    // Current page request per tab; a new request for the same tab cancels the older one.
    private val loadJobs = mutableMapOf<Int, Job>()

    /**
     * Both tabs load up front because switchTab only changes the selected tab and never fetches.
     */
    init {
        refresh(type = 1)
        refresh(type = 2)
    }

    // ── Tab 切换 ─────────────────────────────────────────

    fun switchTab(type: Int) {
        if (_state.value.listingType == type) return
        _state.update { it.copy(listingType = type) }
    }

    // ── 下拉刷新 ─────────────────────────────────────────

    fun refresh(type: Int = _state.value.listingType) {
        // Resetting nextPage to 1 makes loadPage fetch page 1 and replace the list. refresh skips
        // the isLoading check, so it cancels any pending load for that tab through loadJobs.
        _state.updatePage(type) { it.copy(isLoading = true, isLoadingMore = false, hasMore = true, nextPage = 1) }
        loadPage(type)
    }

    // ── 上拉加载更多 ─────────────────────────────────────

    fun loadMore(type: Int = _state.value.listingType) {
        val page = if (type == 1) _state.value.transferPage else _state.value.takeoverPage
        // Blocks overlapping requests for a tab and stops once the server reported no further
        // pages.
        if (page.isLoading || page.isLoadingMore || !page.hasMore) return
        _state.updatePage(type) { it.copy(isLoadingMore = true) }
        loadPage(type)
    }

    private fun loadPage(listingType: Int) {
        val page = if (listingType == 1) _state.value.transferPage else _state.value.takeoverPage
        // The page number is read before launching. For example, after page 1 succeeds, nextPage
        // is 2, so the next call asks for page 2.
        val pageNum = page.nextPage
        // Cancelling the older job keeps a late response from an earlier request from overwriting
        // newer state.
        loadJobs[listingType]?.cancel()
        loadJobs[listingType] = viewModelScope.launch {
            val result = repo.getMyList(listingType, pageNum)
            // If this job was cancelled while the request was pending, this throws and the result
            // is dropped without touching state.
            ensureActive()
            when (result) {
                is ApiResult.Success -> {
                    val pageData = result.data
                    // Incoming items are merged by id. On success nextPage advances, so page 2
                    // leads to nextPage 3.
                    _state.updatePage(listingType) {
                        it.copy(
                            items = mergeByKey(
                                current = it.items,
                                incoming = pageData.list,
                                key = { item -> item.id },
                                // 第一页时替换原有列表
                                pageNum == 1
                            ).items,
                            isLoading = false,
                            isLoadingMore = false,
                            hasMore = pageData.hasMore,
                            nextPage = pageNum + 1
                        )
                    }
                }
                is ApiResult.Error -> {
                    // nextPage is left unchanged, so the next loadMore or refresh asks for the
                    // same page again.
                    _state.updatePage(listingType) { it.copy(isLoading = false, isLoadingMore = false) }
                    _state.update { it.copy(errorMessage = result.message) }
                }
                is ApiResult.Exception -> {
                    _state.updatePage(listingType) { it.copy(isLoading = false, isLoadingMore = false) }
                    _state.update { it.copy(errorMessage = result.e.message) }
                }
            }
        }
    }

    // ── 行操作（刷新/置顶/上下架）───────────────────────

    fun refreshItem(id: Int) = operate { repo.refresh(id) }
    fun topItem(id: Int) = operate { repo.top(id) }
    fun toggleStatus(item: TransferItem) {
        // Status 1 becomes 0, and any other value becomes 1.
        val newStatus = if (item.status == 1) 0 else 1
        operate { repo.setStatus(item.id, newStatus) }
    }

    /** 操作成功后刷新当前 Tab */
    private fun operate(block: suspend () -> ApiResult<*>) {
        // The tab is captured before the request, so a tab switch made while it is pending doesn't
        // change which list gets refreshed.
        val tab = _state.value.listingType
        viewModelScope.launch {
            when (val result = block()) {
                is ApiResult.Success -> refresh(tab)
                is ApiResult.Error -> _state.update { it.copy(errorMessage = result.message) }
                is ApiResult.Exception -> _state.update { it.copy(errorMessage = result.e.message) }
            }
        }
    }
}

private fun MutableStateFlow<TransferManageUiState>.updatePage(
    listingType: Int,
    transform: (MyTransferPageState) -> MyTransferPageState
) {
    update {
        // Any listingType other than 1 updates takeoverPage.
        if (listingType == 1) it.copy(transferPage = transform(it.transferPage))
        else it.copy(takeoverPage = transform(it.takeoverPage))
    }
}
