/*
 * Renders the interview management screen: a row of status tabs above a pull-to-refresh, load-more
 * list of interview cards. Tapping a tab reports its status value through onStatusClick, and the
 * caller is expected to pass that value back as filterStatus. When filterStatus is null, the items
 * are first flattened into date header rows and entry rows. Any other status lists the items
 * directly. Each card's callbacks are bound to that card's interview, so a card only supplies the
 * status, reason and result.
 */
package com.solnevan.talent.domain.recruiter.interview.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnevan.talent.core.util.DateFormatter
import com.solnevan.talent.domain.common.interview.ui.component.InterviewDateHeader
import com.solnevan.talent.domain.recruiter.interview.model.InterviewItem
import com.solnevan.talent.ui.components.AppRefreshLoadList
import com.solnevan.talent.ui.components.AppUnderlineTabs
import com.solnevan.talent.ui.theme.AppColor

/** `null` 表示不过滤（全部面试） */
private val interviewStatusTabs: List<Pair<Int?, String>> = listOf(
    1 to "待反馈",
    2 to "已反馈",
    (null as Int?) to "全部面试",
)

/**
 * 面试管理：状态页签 + 刷新/加载更多 + 卡片列表。
 */
@Composable
fun InterviewManagePage(
    items: List<InterviewItem>,
    filterStatus: Int?,
    isLoading: Boolean,
    isLoadingMore: Boolean,
    hasMore: Boolean,
    hint: String?,
    listState: LazyListState,
    onStatusClick: (Int?) -> Unit,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    onUpdateStatus: (interviewId: Int, status: Int, reason: String, interviewResult: Int?) -> Unit,
    onItemClick: (InterviewItem) -> Unit = {},
) {
    Column(Modifier.fillMaxSize()) {
        val tabLabels = interviewStatusTabs.map { it.second }
        // A status that matches no tab gives -1, which is coerced to 0. For example, filterStatus
        // = 5 highlights the first tab, status 1.
        val selectedInterviewTabIndex =
            interviewStatusTabs.indexOfFirst { it.first == filterStatus }.coerceAtLeast(0)
        // Remembered against onStatusClick so the tabs keep a stable callback. It turns a tab
        // index into its status; index 2 yields null, which means every interview.
        val onInterviewTabClick = remember(onStatusClick) {
            { i: Int -> onStatusClick(interviewStatusTabs[i].first) }
        }
        AppUnderlineTabs(
            titles = tabLabels,
            selected = selectedInterviewTabIndex,
            onSelect = onInterviewTabClick,
        )
        // A load with rows already on screen is shown as a pull refresh. A load with no rows is
        // shown as the list's initial loading state.
        val showRows = isLoading && items.isNotEmpty()
        val showEmpty = isLoading && items.isEmpty()
        if (filterStatus == null) {
            // 全部面试：按面试日期分组显示
            val allGroups = rememberManageGroups(items)
            AppRefreshLoadList(
                items = allGroups,
                isRefreshing = showRows,
                isLoading = showEmpty,
                isLoadingMore = isLoadingMore,
                hasMore = hasMore,
                onRefresh = onRefresh,
                onLoadMore = onLoadMore,
                lazyListState = listState,
                backgroundColor = AppColor.bgPage,
                contentPadding = PaddingValues(
                    start = 16.dp,
                    end = 16.dp,
                    top = 12.dp,
                    bottom = 12.dp,
                ),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                emptyText = "暂无面试记录",
                errorMessage = hint,
                key = { row ->
                    if (row is ManageRow.Entry) {
                        // Entry rows are keyed by interview id and header rows by a
                        // "header:"-prefixed title. This keeps keys distinct across the two row
                        // kinds.
                        row.item.interviewId
                    } else {
                        "header:${row.title()}"
                    }
                },
            ) { row ->
                when (row) {
                    is ManageRow.Header -> GroupHeader(title = row.title)
                    is ManageRow.Entry -> {
                        val item = row.item
                        // Captures this row's interviewId, so InterviewRow only needs to pass
                        // status, reason and interviewResult. It is re-created when the row or the
                        // outer callback changes.
                        val onUpdateStatusLambda = remember(onUpdateStatus, row) {
                            { status: Int, reason: String, interviewResult: Int? ->
                                onUpdateStatus(row.item.interviewId, status, reason, interviewResult)
                            }
                        }
                        val onItemClickLambda = remember(onItemClick, row) { { onItemClick(row.item) } }
                        // The grouped view always passes a null filter and hides the action
                        // controls.
                        InterviewRow(
                            item = item,
                            filterStatus = null,
                            showActions = false,
                            onUpdateStatus = onUpdateStatusLambda,
                            onClick = onItemClickLambda,
                        )
                    }
                }
            }
        } else {
            AppRefreshLoadList(
                items = items,
                isRefreshing = showRows,
                isLoading = showEmpty,
                isLoadingMore = isLoadingMore,
                hasMore = hasMore,
                onRefresh = onRefresh,
                onLoadMore = onLoadMore,
                lazyListState = listState,
                backgroundColor = AppColor.bgPage,
                contentPadding = PaddingValues(
                    start = 16.dp,
                    end = 16.dp,
                    top = 12.dp,
                    bottom = 12.dp,
                ),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                emptyText = "暂无面试记录",
                errorMessage = hint,
                key = { it.interviewId },
            ) { item ->
                val onUpdateStatusLambda = remember(onUpdateStatus, item) {
                    { status: Int, reason: String, interviewResult: Int? ->
                        onUpdateStatus(item.interviewId, status, reason, interviewResult)
                    }
                }
                val onItemClickLambda = remember(onItemClick, item) { { onItemClick(item) } }
                // Action controls appear only on the tab whose status is 1. Every other specific
                // status shows cards without them.
                val pendingSelected = filterStatus == 1
                InterviewRow(
                    item = item,
                    filterStatus = filterStatus,
                    showActions = pendingSelected,
                    onUpdateStatus = onUpdateStatusLambda,
                    onClick = onItemClickLambda,
                )
            }
        }
    }
}

/** 列表内的日期分组标题 */
@Composable
private fun GroupHeader(title: String) {
    // Adds 6dp of top padding to the shared date header, which sits on top of the list's 12dp item
    // spacing.
    InterviewDateHeader(
        title = title,
        modifier = Modifier.padding(top = 6.dp),
    )
}

/**
 * Returns an empty string for Entry rows. The key lambda calls it only for rows that are not
 * entries.
 */
private fun ManageRow.title(): String {
    return (this as? ManageRow.Header)?.title ?: ""
}

@Composable
private fun rememberManageGroups(items: List<InterviewItem>): List<ManageRow> {
    // The grouping is recomputed only when the items argument changes. It walks the items in their
    // given order and does not sort them.
    return remember(items) {
        val rows = mutableListOf<ManageRow>()
        var lastDateKey: String? = null
        for (item in items) {
            // A null or non-positive interviewTime goes into the fixed "待定时间" group instead of a
            // formatted date.
            val dateKey = if ((item.interviewTime ?: 0L) > 0L) {
                // The check above guarantees interviewTime is non-null and positive here, so the
                // non-null assertion holds.
                DateFormatter.formatSeconds(pattern = "yyyy-MM-dd", timestamp = item.interviewTime!!)
            } else {
                "待定时间"
            }
            // A header is added only when the date differs from the previous item's date. For
            // example, items dated A, A, B produce Header A, Entry, Entry, Header B, Entry.
            if (dateKey != lastDateKey) {
                rows.add(ManageRow.Header(dateKey))
                lastDateKey = dateKey
            }
            rows.add(ManageRow.Entry(item))
        }
        rows
    }
}
