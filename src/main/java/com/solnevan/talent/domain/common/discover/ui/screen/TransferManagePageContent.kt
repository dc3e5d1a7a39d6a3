/*
 * Renders one pager page of the transfer management screen by turning the page index into a list
 * type and giving ManageListPage the matching list state, scroll state and view-model callbacks.
 */
package com.solnevan.talent.domain.common.discover.ui.screen

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.solnevan.talent.domain.common.discover.ui.viewmodel.TransferManageUiState
import com.solnevan.talent.domain.common.discover.ui.viewmodel.TransferManageViewModel

@Composable
private fun PagerScope.TransferManagePageContent(
    page: Int,
    transferListState: LazyListState,
    takeoverListState: LazyListState,
    viewModel: TransferManageViewModel,
    onEdit: (Int, Int) -> Unit,
    stateDelegate: State<TransferManageUiState>
) {
    // Page 0 shows transfers (type 1), page 1 shows takeovers (type 2)
    val type = if (page == 0) 1 else 2
    // Reading stateDelegate.value here subscribes this page to the UI state, so any change to that
    // state recomposes it.
    val pageState = if (type == 1) stateDelegate.value.transferPage else stateDelegate.value.takeoverPage
    val error = stateDelegate.value.errorMessage
    // Separate list states keep the transfer and takeover lists from sharing a scroll position.
    val listState = if (type == 1) transferListState else takeoverListState
    ManageListPage(
        pageState = pageState,
        type = type,
        error = error,
        listState = listState,
        onRefresh = remember(viewModel, type) { { viewModel.refresh(type) } },
        onLoadMore = remember(viewModel, type) { { viewModel.loadMore(type) } },
        onRefreshItem = remember(viewModel) { viewModel::refreshItem },
        onTopItem = remember(viewModel) { viewModel::topItem },
        onToggleStatus = remember(viewModel) { viewModel::toggleStatus },
        onEdit = onEdit
    )
}
