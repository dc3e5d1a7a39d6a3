/*
 * Builds pull-to-refresh paging lists for Compose in two layouts, a LazyColumn and a vertical
 * staggered grid, which share one footer and one rule for showing errors. AppRefreshLoadList runs
 * the caller's items through rememberUniqueKeyedItems, passes that list's size as itemCount to
 * AppPagingLazyColumn, and emits the rows itself. Each paging container turns scroll position and
 * loading flags into a load-more flag, and a LaunchedEffect calls onLoadMore when that flag
 * becomes true. The body then shows one of four things: a spinner, an error, an empty message, or
 * the caller's content followed by AppPagingFooter. Callers must keep itemCount in step with what
 * content emits.
 */
package com.solnevan.talent.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.solnevan.talent.core.list.rememberUniqueKeyedItems
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * 判断空态下是否展示 errorMessage。
 *
 * - 仅当列表完全为空时才返回 true；
 * - errorMessage 为 null 或空白时返回 false。
 */
fun shouldShowPagingError(itemCount: Int, errorMessage: String?): Boolean {
    // Both checks must pass. For example, (0, "  ") gives false, so the caller shows its empty
    // text instead, and (3, "timeout") also gives false, because once rows exist the list keeps
    // them and no error row appears.
    return itemCount == 0 && !errorMessage.isNullOrBlank()
}

/**
 * 下拉刷新 + 上拉加载更多列表。
 *
 * 仅当 [hasMore] 为 true 且 [isLoading]、[isLoadingMore]、[isRefreshing] 均为 false 时，
 * 滚动到列表末尾前 [loadMoreThreshold] 个 item 以内才会调用 [onLoadMore]。
 *
 * @param items         当前列表数据，按 [key] 去重后展示。
 * @param isRefreshing  下拉刷新中，用于 PullToRefreshBox 状态。
 * @param isLoading     首次加载中。
 * @param isLoadingMore 上拉加载更多中，驱动底部 loading 指示器。
 * @param hasMore       是否还有下一页，为 false 时底部显示"没有更多了"。
 * @param key           每项的稳定标识，传入后作为 LazyColumn 的 item key。
 * @param onRefresh     下拉触发刷新回调。
 * @param onLoadMore    加载更多回调。
 * @param contentPadding LazyColumn 的内边距，默认上下各 8.dp。
 * @param loadMoreThreshold 距列表尾部多少个 item 时触发加载更多。默认为 5。
 * @param emptyText     空数据时显示的文案。默认为"暂无数据"。
 * @param errorMessage  列表为空时展示的错误信息。
 * @param backgroundColor 列表背景色，默认为 [AppColor.bgPage]。
 */
@Composable
fun <T> AppRefreshLoadList(
    items: List<T>,
    isRefreshing: Boolean,
    isLoading: Boolean,
    isLoadingMore: Boolean,
    hasMore: Boolean,
    modifier: Modifier = Modifier,
    lazyListState: LazyListState = rememberLazyListState(),
    backgroundColor: Color = AppColor.bgPage,
    contentPadding: PaddingValues = PaddingValues(horizontal = 0.dp, vertical = 8.dp),
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    loadMoreThreshold: Int = 5,
    emptyText: String = "暂无数据",
    errorMessage: String? = null,
    emptyContent: (@Composable () -> Unit)? = null,
    headerContent: (@Composable () -> Unit)? = null,
    key: ((T) -> Any)? = null,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    itemContent: @Composable (T) -> Unit,
) {
    // The returned list, not the raw items, feeds both the count and the rows. LazyColumn rejects
    // duplicate keys, so the keys handed to items() below must be the same ones this call was
    // given.
    val safeItems = items.rememberUniqueKeyedItems(
        keySelector = key,
        tag = "AppRefreshLoadList"
    )
    // itemCount comes from safeItems.size, so the empty, error and load-more decisions match the
    // number of rows that items() actually emits.
    AppPagingLazyColumn(
        isRefreshing = isRefreshing,
        isLoading = isLoading,
        isLoadingMore = isLoadingMore,
        hasMore = hasMore,
        itemCount = safeItems.size,
        modifier = modifier,
        lazyListState = lazyListState,
        backgroundColor = backgroundColor,
        contentPadding = contentPadding,
        verticalArrangement = verticalArrangement,
        loadMoreThreshold = loadMoreThreshold,
        emptyText = emptyText,
        errorMessage = errorMessage,
        emptyContent = emptyContent,
        headerContent = headerContent,
        onRefresh = onRefresh,
        onLoadMore = onLoadMore,
    ) {
        // When key is null, Compose falls back to position-based keys, so rows are matched by
        // index across recompositions.
        items(items = safeItems, key = key) { item ->
            itemContent(item)
        }
    }
}

/**
 * 通用分页 LazyColumn 实现，封装滚动监听、下拉刷新、上拉加载更多逻辑。
 * 调用方通过 [content] Lambda 自定义列表内容。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppPagingLazyColumn(
    isRefreshing: Boolean,
    isLoading: Boolean,
    isLoadingMore: Boolean,
    hasMore: Boolean,
    itemCount: Int,
    modifier: Modifier = Modifier,
    lazyListState: LazyListState = rememberLazyListState(),
    backgroundColor: Color = AppColor.bgPage,
    contentPadding: PaddingValues = PaddingValues(horizontal = 0.dp, vertical = 8.dp),
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    loadMoreThreshold: Int = 5,
    emptyText: String = "暂无数据",
    errorMessage: String? = null,
    emptyContent: (@Composable () -> Unit)? = null,
    headerContent: (@Composable () -> Unit)? = null,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    content: LazyListScope.() -> Unit,
) {
    // The flags are captured as plain values, not state. The remember keys rebuild the
    // derivedStateOf whenever a flag or itemCount changes; without them the lambda would keep
    // reading stale flags. Scrolling changes layoutInfo, which re-evaluates the derived value
    // without recomposing the caller.
    val shouldLoadMore by remember(hasMore, itemCount, isLoadingMore, isRefreshing, isLoading) {
        derivedStateOf {
            val totalCount = lazyListState.layoutInfo.totalItemsCount
            // When nothing is visible, this falls back to index 0. In that case the threshold
            // check passes only if totalCount is at most loadMoreThreshold.
            val lastVisibleIndex = lazyListState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            // totalCount counts every slot, including the header and footer. With 20 rows, a
            // header, a footer and a threshold of 5, the total is 22, so loading starts once the
            // last visible index reaches 17. The itemCount > 0 guard stops the loading, error or
            // empty placeholder row from triggering a page load.
            itemCount > 0 && totalCount > 0 && lastVisibleIndex >= totalCount - loadMoreThreshold &&
                hasMore && !isLoadingMore && !isRefreshing && !isLoading
        }
    }

    // The effect is keyed on the Boolean, so it runs once per false-to-true change. Staying at the
    // bottom does not call onLoadMore again until a flag such as isLoadingMore toggles and the
    // value drops and rises again.
    LaunchedEffect(shouldLoadMore) {
        if (shouldLoadMore) onLoadMore()
    }

    PullToRefreshBox(
        isRefreshing = isRefreshing,
        onRefresh = onRefresh,
        modifier = modifier.fillMaxSize(),
    ) {
        // The list fills the refresh box and carries the background, so an empty or short list
        // still covers the whole area.
        LazyColumn(
            state = lazyListState,
            modifier = Modifier.matchParentSize().background(backgroundColor),
            contentPadding = contentPadding,
            verticalArrangement = verticalArrangement,
        ) {
            // The header is emitted before the state branch, so it stays visible during loading,
            // error and empty states. It also shifts every row index by one.
            headerContent?.let { header ->
                item(contentType = "header") { header() }
            }
            when {
                // The branch order sets priority. With itemCount 0, isLoading true and an error
                // message, the spinner wins. An error only shows when not loading, and the plain
                // empty text only shows when there is no usable error.
                itemCount == 0 && isLoading -> item(contentType = "loading") {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 24.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator(color = AppColor.primary)
                    }
                }

                // Tapping the whole-width error row calls onRefresh, the same callback the pull
                // gesture uses.
                shouldShowPagingError(itemCount, errorMessage) -> item(contentType = "error") {
                    // 点击错误信息重新刷新
                    Text(
                        text = errorMessage.orEmpty(),
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(onClick = onRefresh)
                            .padding(vertical = 24.dp),
                        textAlign = TextAlign.Center,
                        fontSize = AppTypography.size12,
                        color = AppColor.placeholder,
                    )
                }

                itemCount == 0 -> item(contentType = "empty") {
                    // A custom emptyContent fully replaces the default text, and emptyText is then
                    // ignored.
                    emptyContent?.invoke() ?: Text(
                        text = emptyText,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 24.dp),
                        textAlign = TextAlign.Center,
                        fontSize = AppTypography.size12,
                        color = AppColor.placeholder,
                    )
                }

                else -> {
                    // The caller's content is expected to emit exactly itemCount rows. Otherwise
                    // the footer's index, and therefore the load-more threshold, is off.
                    content()
                    // The footer exists only when rows exist, and it is the last slot counted in
                    // totalItemsCount.
                    item(contentType = "footer") {
                        AppPagingFooter(
                            isLoadingMore = isLoadingMore,
                            hasMore = hasMore,
                        )
                    }
                }
            }
        }
    }
}

/**
 * 瀑布流版分页列表，基于 [LazyVerticalStaggeredGrid] 实现，
 * 使用与 [AppPagingLazyColumn] 相同的 PullToRefresh + 触底触发分页策略。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppPagingStaggeredGrid(
    isRefreshing: Boolean,
    isLoading: Boolean,
    isLoadingMore: Boolean,
    hasMore: Boolean,
    itemCount: Int,
    modifier: Modifier = Modifier,
    gridState: LazyStaggeredGridState = rememberLazyStaggeredGridState(),
    columns: StaggeredGridCells = StaggeredGridCells.Fixed(2),
    backgroundColor: Color = AppColor.bgPage,
    contentPadding: PaddingValues = PaddingValues(horizontal = 8.dp, vertical = 8.dp),
    horizontalArrangement: Arrangement.Horizontal = Arrangement.spacedBy(8.dp),
    verticalSpacing: Dp = 8.dp,
    loadMoreThreshold: Int = 4,
    emptyText: String = "暂无数据",
    errorMessage: String? = null,
    emptyContent: (@Composable () -> Unit)? = null,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    content: LazyStaggeredGridScope.() -> Unit,
) {
    // This mirrors the list's load-more flag but has no itemCount > 0 guard. With no header, the
    // threshold is measured against the rows plus the footer.
    val shouldLoadMore by remember(hasMore, itemCount, isLoadingMore, isRefreshing, isLoading) {
        derivedStateOf {
            val totalCount = gridState.layoutInfo.totalItemsCount
            val lastVisibleIndex = gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            // Example: 10 rows plus the footer gives a total of 11. With the default threshold of
            // 4, loading starts once the last visible index reaches 7.
            totalCount > 0 && lastVisibleIndex >= totalCount - loadMoreThreshold &&
                hasMore && !isLoadingMore && !isRefreshing && !isLoading
        }
    }

    // As in the list, the effect fires only on the flag's transition to true.
    LaunchedEffect(shouldLoadMore) {
        if (shouldLoadMore) onLoadMore()
    }

    PullToRefreshBox(
        isRefreshing = isRefreshing,
        onRefresh = onRefresh,
        modifier = modifier.fillMaxSize(),
    ) {
        // The grid fills the refresh box. verticalSpacing and horizontalArrangement default to
        // 8.dp, and contentPadding adds an 8.dp margin on every side.
        LazyVerticalStaggeredGrid(
            state = gridState,
            columns = columns,
            modifier = Modifier.matchParentSize().background(backgroundColor),
            contentPadding = contentPadding,
            verticalItemSpacing = verticalSpacing,
            horizontalArrangement = horizontalArrangement,
        ) {
            // Same priority as the list: spinner, then error, then empty, then content. Each state
            // row uses FullLine so it spans all columns instead of sitting in one.
            when {
                itemCount == 0 && isLoading -> item(contentType = "loading", span = StaggeredGridItemSpan.FullLine) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 24.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator(color = AppColor.primary)
                    }
                }

                // The error row spans the full width and retries through onRefresh when tapped.
                shouldShowPagingError(itemCount, errorMessage) -> item(
                    contentType = "error",
                    span = StaggeredGridItemSpan.FullLine,
                ) {
                    // 点击错误信息重新刷新
                    Text(
                        text = errorMessage.orEmpty(),
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(onClick = onRefresh)
                            .padding(vertical = 24.dp),
                        textAlign = TextAlign.Center,
                        fontSize = AppTypography.size12,
                        color = AppColor.placeholder,
                    )
                }

                // As in the list, emptyContent replaces the default text when it is given.
                itemCount == 0 -> item(contentType = "empty", span = StaggeredGridItemSpan.FullLine) {
                    emptyContent?.invoke() ?: Text(
                        text = emptyText,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 24.dp),
                        textAlign = TextAlign.Center,
                        fontSize = AppTypography.size12,
                        color = AppColor.placeholder,
                    )
                }

                else -> {
                    // Caller items take single-column cells unless they set their own span. Only
                    // the fixed rows here force FullLine.
                    content()
                    // The footer spans every column so its spinner or end text is centred under
                    // the whole grid.
                    item(contentType = "footer", span = StaggeredGridItemSpan.FullLine) {
                        AppPagingFooter(
                            isLoadingMore = isLoadingMore,
                            hasMore = hasMore,
                        )
                    }
                }
            }
        }
    }
}

/**
 * 分页列表底部 footer，展示三种状态：
 * - [isLoadingMore]=true：显示加载指示器。
 * - [isLoadingMore]=false 且 [hasMore]=false：显示"没有更多了"灰色文案。
 * - 其余情况：显示 [height] 大小的空白占位。
 */
@Composable
fun AppPagingFooter(
    isLoadingMore: Boolean,
    hasMore: Boolean,
    modifier: Modifier = Modifier,
    height: Dp = 56.dp,
) {
    // The outer box adds 8.dp above and below every state, so the footer's height stays above zero
    // even in the blank case.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        // isLoadingMore is checked first. If a load is running while hasMore is already false, the
        // spinner still shows rather than the end text.
        when {
            isLoadingMore ->
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = AppColor.primary,
                    strokeWidth = 2.dp,
                )

            // The end-of-list text appears only when not loading and there is no further page.
            !hasMore -> {
                // The text fills the width so its centred alignment holds across the full row.
                Text(
                    text = "没有更多了",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 12.dp),
                    textAlign = TextAlign.Center,
                    fontSize = AppTypography.size12,
                    color = AppColor.placeholder,
                )
            }

            else ->
                Box(modifier = Modifier.size(height))
        }
    }
}
