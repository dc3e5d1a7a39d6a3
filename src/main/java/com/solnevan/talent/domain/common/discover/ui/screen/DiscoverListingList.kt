/*
 * Maps a DiscoverListingPageState onto AppRefreshLoadList, so a listing screen only supplies
 * texts, callbacks and the row composable. The single page.isLoading flag is split by whether
 * items already exist. With items present it drives the refresh indicator, and with none it drives
 * the initial loading state, so the two are never both true.
 */
package com.solnevan.talent.domain.common.discover.ui.screen

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.solnevan.talent.domain.common.discover.model.TransferItem
import com.solnevan.talent.domain.common.discover.ui.viewmodel.DiscoverListingPageState
import com.solnevan.talent.ui.components.AppRefreshLoadList
import com.solnevan.talent.ui.theme.AppColor

@Composable
internal fun DiscoverListingList(
    page: DiscoverListingPageState,
    listState: LazyListState,
    emptyText: String,
    errorMessage: String?,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    itemContent: @Composable (TransferItem) -> Unit
) {
    AppRefreshLoadList(
        items = page.items,
        isRefreshing = page.isLoading && page.items.isNotEmpty(),
        isLoading = page.isLoading && page.items.isEmpty(),
        isLoadingMore = page.isLoadingMore,
        hasMore = page.hasMore,
        lazyListState = listState,
        backgroundColor = AppColor.bgPage,
        contentPadding = PaddingValues(vertical = 8.dp),
        loadMoreThreshold = 3,
        emptyText = emptyText,
        errorMessage = errorMessage,
        key = { item -> item.id },
        onRefresh = onRefresh,
        onLoadMore = onLoadMore,
        itemContent = itemContent
    )
}
