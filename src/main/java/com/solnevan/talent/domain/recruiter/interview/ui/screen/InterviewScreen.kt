/*
 * Shows a recruiter's interviews on two pager pages, a calendar-and-timeline schedule and a
 * filterable managed list, with underline tabs that follow the pager and also move it. All data
 * comes from the view model's uiState, and the manage page passes its filter, refresh, paging and
 * status actions straight to the model. On the schedule page, a calendar click scrolls the
 * timeline to that date's group, and scrolling the timeline moves the calendar selection back. The
 * userScrolledTimeline flag stops these two directions from undoing each other during an animated
 * scroll. Success messages from the model are shown as toasts and then cleared.
 */
package com.solnevan.talent.domain.recruiter.interview.ui.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.recruiter.interview.model.InterviewItem
import com.solnevan.talent.domain.recruiter.interview.ui.component.InterviewManagePage
import com.solnevan.talent.domain.recruiter.interview.ui.component.InterviewSchedulePage
import com.solnevan.talent.domain.recruiter.interview.ui.viewmodel.InterviewViewModel
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.components.AppUnderlineTabs
import com.solnevan.talent.ui.theme.AppColor
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Page 0 is the schedule and every other page index falls to the manage branch, so this count must
 * match the tab titles.
 */
private const val InterviewPageCount = 2

/** 我的面试（招聘者视角）— 双 Tab + HorizontalPager + 日历 + 时间轴 + 面试管理。 */
@Composable
fun InterviewScreen(
    onBack: () -> Unit,
    onItemClick: (InterviewItem) -> Unit = {},
    model: InterviewViewModel = hiltViewModel(),
) {
    // Collection is lifecycle-aware, so uiState updates are not collected while the screen is
    // below the started state.
    val ui by model.uiState.collectAsStateWithLifecycle()
    val pagerState = rememberPagerState(pageCount = { InterviewPageCount }, initialPage = 0)
    val scope = rememberCoroutineScope()

    // The three list states are remembered here, outside the pager, so they belong to the screen
    // rather than to a pager page.
    val calendarListState = rememberLazyListState()
    val timelineListState = rememberLazyListState()
    val manageListState = rememberLazyListState()

    // selectedDateIndex indexes calendarDays. userScrolledTimeline starts false, so timeline
    // scrolling moves the calendar only after a calendar click has set the flag to true.
    var selectedDateIndex by remember { mutableStateOf(0) }
    var userScrolledTimeline by remember { mutableStateOf(false) }

    // Keyed on the message itself, so the effect runs again whenever actionSuccess changes, and
    // the model is asked to clear it after it is shown.
    LaunchedEffect(ui.actionSuccess) {
        ui.actionSuccess?.let {
            AppToast.show(it)
            model.clearActionSuccess()
        }
    }

    // Each group takes its header and its rows in the timeline list: the list index of each
    // group's header (and, last, the end of the list).
    val groupHeaderIndexes = remember(ui.timelineGroups) {
        // For example, groups of 2 and 3 rows give [0, 3, 7]: headers at 0 and 3, and 7 is the
        // list length. The result always has one more entry than there are groups.
        ui.timelineGroups.runningFold(0) { start, group -> start + group.items.size + 1 }
    }

    // 监听时间轴滚动，更新日历选中态
    LaunchedEffect(timelineListState.firstVisibleItemIndex) {
        if (userScrolledTimeline && ui.timelineGroups.isNotEmpty()) {
            // The group shown first is the last one whose header sits at or before the first
            // visible item; the check skips indexes past the end of timelineGroups.
            val idx = groupHeaderIndexes.indexOfLast { it <= timelineListState.firstVisibleItemIndex }
            // Because the first entry is 0, idx is never negative when groups exist. With [0, 3,
            // 7] and the first visible item at 4, idx is 1.
            if (idx < ui.timelineGroups.size) {
                val date = ui.timelineGroups[idx].dateString
                // A timeline date that is missing from calendarDays gives -1, and the selection is
                // then left unchanged.
                val dayIndex = ui.calendarDays.indexOfFirst { it.dateString == date }
                if (dayIndex >= 0 && dayIndex != selectedDateIndex) {
                    selectedDateIndex = dayIndex
                    scope.launch {
                        // Keeps the selected day about three items from the start of the calendar:
                        // day 10 scrolls to item 7, and day 2 scrolls to 0.
                        calendarListState.animateScrollToItem((dayIndex - 3).coerceAtLeast(0))
                    }
                }
            }
        }
    }

    AppScreenScaffold(
        title = "",
        onBack = onBack,
        backgroundColor = AppColor.bgPage,
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
        ) {
            AppUnderlineTabs(
                titles = listOf("我的面试", "面试管理"),
                selected = pagerState.currentPage,
                onSelect = { index -> scope.launch { pagerState.animateScrollToPage(index) } },
            )
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize(),
            ) { page ->
                when (page) {
                    0 -> InterviewSchedulePage(
                        calendarDays = ui.calendarDays,
                        timelineGroups = ui.timelineGroups,
                        activeCalendarIndex = selectedDateIndex,
                        calendarState = calendarListState,
                        timelineState = timelineListState,
                        onCalendarClick = { index, day ->
                            selectedDateIndex = index
                            userScrolledTimeline = false
                            val targetIdx = ui.timelineGroups.indexOfFirst {
                                it.dateString == day.dateString
                            }
                            if (targetIdx >= 0) {
                                scope.launch {
                                    // While this animation passes other groups' headers, the flag
                                    // is false, so the scroll effect cannot move the selection off
                                    // the clicked day.
                                    timelineListState.animateScrollToItem(groupHeaderIndexes[targetIdx])
                                    // Waits half a second after the animation ends before turning
                                    // the timeline-to-calendar sync back on.
                                    delay(500)
                                    userScrolledTimeline = true
                                }
                            } else {
                                // No timeline group has this date, so nothing scrolls and the sync
                                // is turned back on at once.
                                userScrolledTimeline = true
                            }
                        },
                        onItemClick = onItemClick,
                    )

                    else -> InterviewManagePage(
                        items = ui.items,
                        filterStatus = ui.filterStatus,
                        isLoading = ui.isRefreshing,
                        isLoadingMore = ui.isLoading,
                        hasMore = ui.hasMore,
                        hint = ui.errorMessage,
                        listState = manageListState,
                        onStatusClick = model::setFilter,
                        onRefresh = model::refreshManage,
                        onLoadMore = model::loadMoreManage,
                        onUpdateStatus = model::updateStatus,
                        onItemClick = onItemClick,
                    )
                }
            }
        }
    }
}
