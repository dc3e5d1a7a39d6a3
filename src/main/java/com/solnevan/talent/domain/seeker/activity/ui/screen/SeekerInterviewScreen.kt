/*
 * Builds a two-tab interview screen for a job seeker, in which a tab row and a horizontal pager
 * share one pager state. Tapping a tab animates the pager, and swiping changes the selected tab.
 * Each page gets its own SeekerInterviewViewModel under a separate key, configures it once with a
 * tab scope, and feeds its UI state into a pull-to-refresh, load-more list. The first page turns
 * the flat item list into date headers followed by cards via groupByDate, while the second renders
 * one row per item. Item, company and comment clicks are handed up to the caller's callbacks.
 */
package com.solnevan.talent.domain.seeker.activity.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope

import com.solnevan.talent.domain.common.interview.ui.component.InterviewMetaRow
import com.solnevan.talent.domain.common.interview.ui.component.InterviewDateHeader
import com.solnevan.talent.domain.common.interview.ui.component.InterviewStatusBadge
import com.solnevan.talent.domain.common.interview.ui.component.InterviewSurfaceCard
import com.solnevan.talent.domain.common.interview.ui.component.InterviewVisualTone
import com.solnevan.talent.domain.seeker.activity.model.SeekerInterviewItem
import com.solnevan.talent.domain.seeker.activity.ui.viewmodel.SeekerInterviewTabScope
import com.solnevan.talent.domain.seeker.activity.ui.viewmodel.SeekerInterviewViewModel
import com.solnevan.talent.ui.components.AppRefreshLoadList
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.components.AppUnderlineTabs
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

import kotlinx.coroutines.launch

@Composable
fun SeekerInterviewScreen(
    initialPage: Int = 0,
    onBack: () -> Unit,
    onCompanyClick: (SeekerInterviewItem) -> Unit = {},
    onCommentClick: (SeekerInterviewItem) -> Unit = {},
    onItemClick: (SeekerInterviewItem) -> Unit = {}
) {
    val tabs = listOf("我的面试", "面试记录")
    // The requested page is clamped into the valid tab range, so an initialPage of 5 opens the
    // second tab and -1 opens the first. The page count is read from the tab list.
    val pagerState = rememberPagerState(initialPage = initialPage.coerceIn(0, tabs.lastIndex), pageCount = { tabs.size })
    val scope = rememberCoroutineScope()

    AppScreenScaffold(title = "我的面试", onBack = onBack, containerColor = AppColor.bgPage) { innerPadding ->
        Column(Modifier.fillMaxSize().padding(innerPadding)) {
            // The selected index is read from the pager, so a swipe also moves the underline. A
            // tap has to launch the suspend animateScrollToPage in the remembered coroutine scope.
            AppUnderlineTabs(
                titles = tabs,
                selected = pagerState.currentPage,
                onSelect = { scope.launch { pagerState.animateScrollToPage(it) } }
            )
            HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
                when (page) {
                    // Only pages 0 and 1 exist, so the `when` needs no other branch.
                    0 -> SeekerInterviewMineTab(onItemClick)
                    1 -> SeekerInterviewRecordTab(onCompanyClick, onCommentClick, onItemClick)
                }
            }
        }
    }
}

@Composable
private fun SeekerInterviewMineTab(onItemClick: (SeekerInterviewItem) -> Unit) {
    // The distinct key gives this page its own ViewModel instance and state instead of sharing the
    // one used by the record tab.
    val viewModel: SeekerInterviewViewModel = hiltViewModel(key = "mine")
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val listState = rememberLazyListState()
    // The effect runs on the page's first composition and again whenever the page re-enters
    // composition.
    LaunchedEffect(Unit) {
        viewModel.configure(SeekerInterviewTabScope.MINE)
    }
    // The grouped list is rebuilt only when the items list changes, not on every recomposition.
    val sections = remember(state.items) { groupByDate(state.items) }
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // One shared refreshing flag is split in two: with items already shown it drives the pull
        // indicator, and with an empty list it drives the full loading state. A header key
        // includes its position because the same date label can appear twice when matching items
        // are not adjacent.
        AppRefreshLoadList(
            items = sections,
            isRefreshing = state.isRefreshing && state.items.isNotEmpty(),
            isLoading = state.isRefreshing && state.items.isEmpty(),
            isLoadingMore = state.isLoading,
            hasMore = state.hasMore,
            errorMessage = state.errorMessage,
            lazyListState = listState,
            backgroundColor = AppColor.bgPage,
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
            emptyText = "暂无面试邀请",
            key = { when (it) { is TimelineEntry.Header -> "h_${it.position}_${it.label}"; is TimelineEntry.Item -> "i_${it.item.interviewId}" } },
            onRefresh = viewModel::refresh, onLoadMore = viewModel::loadMore,
        ) { entry ->
            when (entry) {
                is TimelineEntry.Header -> InterviewDateHeader(entry.label, Modifier.padding(top = 8.dp, bottom = 2.dp))
                is TimelineEntry.Item -> InterviewTimelineCard(entry.item) { onItemClick(entry.item) }
            }
        }
    }
}

@Composable
private fun SeekerInterviewRecordTab(
    onCompanyClick: (SeekerInterviewItem) -> Unit,
    onCommentClick: (SeekerInterviewItem) -> Unit,
    onItemClick: (SeekerInterviewItem) -> Unit
) {
    // The "record" key keeps this page's paging state apart from the "mine" tab.
    val viewModel: SeekerInterviewViewModel = hiltViewModel(key = "record")
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val listState = rememberLazyListState()
    LaunchedEffect(Unit) {
        viewModel.configure(SeekerInterviewTabScope.RECORD)
    }
    // Items are shown flat, with no date headers, and keyed by interviewId.
    AppRefreshLoadList(
        items = state.items,
        isRefreshing = state.isRefreshing && state.items.isNotEmpty(),
        isLoading = state.isRefreshing && state.items.isEmpty(),
        isLoadingMore = state.isLoading,
        hasMore = state.hasMore,
        errorMessage = state.errorMessage,
        lazyListState = listState,
        backgroundColor = AppColor.bgPage,
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        emptyText = "暂无面试记录",
        key = { it.interviewId },
        onRefresh = viewModel::refresh,
        onLoadMore = viewModel::loadMore,
    ) { item ->
        SeekerInterviewRecordRow(
            item = item,
            onCompanyClick = { onCompanyClick(item) },
            onCommentClick = { onCommentClick(item) },
            onClick = { onItemClick(item) }
        )
    }
}

/**
 * A timeline row is either a date header or one interview, which lets a single lazy list mix both
 * kinds.
 */
private sealed interface TimelineEntry {
    /**
     * The position is the header's index in the output list when it was added, which keeps keys
     * unique.
     */
    data class Header(val label: String, val position: Int) : TimelineEntry
    data class Item(val item: SeekerInterviewItem) : TimelineEntry
}

/**
 * The output keeps input order and inserts a header whenever the date label changes from the
 * previous item.
 */
private fun groupByDate(items: List<SeekerInterviewItem>): List<TimelineEntry> {
    if (items.isEmpty()) return emptyList()
    // The current time is read once, so every item is compared against the same today and
    // yesterday.
    val now = System.currentTimeMillis()
    val out = mutableListOf<TimelineEntry>()
    var lastLabel = ""
    for (it in items) {
        val t = it.interviewTime
        val label = if (t == null) "未知日期" else {
            // interviewTime is in seconds, so it is scaled to milliseconds for Calendar.
            val cal = java.util.Calendar.getInstance().apply { timeInMillis = t * 1000L }
            val today = java.util.Calendar.getInstance().apply { timeInMillis = now }
            // Yesterday is now minus 24 hours, compared by year and day-of-year in the default
            // time zone. For example, an item at 23:30 on Dec 31, viewed at 10:00 on Jan 1, fails
            // the today check on year but matches yesterday, so it is labelled 昨天.
            val yesterday = java.util.Calendar.getInstance().apply { timeInMillis = now - 86400000L }
            when {
                cal.get(java.util.Calendar.YEAR) == today.get(java.util.Calendar.YEAR) && cal.get(java.util.Calendar.DAY_OF_YEAR) == today.get(java.util.Calendar.DAY_OF_YEAR) -> "今天"
                cal.get(java.util.Calendar.YEAR) == yesterday.get(java.util.Calendar.YEAR) && cal.get(java.util.Calendar.DAY_OF_YEAR) == yesterday.get(java.util.Calendar.DAY_OF_YEAR) -> "昨天"
                else -> com.solnevan.talent.core.util.DateFormatter.formatSeconds("MM月dd日", t)
            }
        }
        // Items with the same label are grouped only if they are adjacent. Labels A, A, B, A give
        // Header(A,0), Item, Item, Header(B,3), Item, Header(A,5), Item.
        if (label != lastLabel) { out.add(TimelineEntry.Header(label, out.size)); lastLabel = label }
        out.add(TimelineEntry.Item(it))
    }
    return out
}

@Composable
private fun InterviewTimelineCard(item: SeekerInterviewItem, onClick: () -> Unit) {
    // A missing interview time shows a placeholder instead of a clock time.
    val timeText = item.interviewTime?.let { com.solnevan.talent.core.util.DateFormatter.formatSeconds("HH:mm", it) } ?: "--:--"
    InterviewSurfaceCard(onClick = onClick) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // A null or blank company name falls back to a default label. The name takes the
            // remaining width and is ellipsized before the badge.
            Text(item.companyName.orEmpty().ifBlank { "面试企业" }, modifier = Modifier.weight(1f), color = AppColor.textMain, fontSize = AppTypography.size16, fontWeight = AppTypography.weightSemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            InterviewStatusBadge(item.statusText.orEmpty(), tone = item.statusTone(), modifier = Modifier.padding(start = 8.dp))
        }
        // Blank parts are dropped before joining. A null jobName with salary "10k" shows just
        // "10k", and if both are blank a placeholder is shown.
        Text(text = listOf(item.jobName.orEmpty(), item.salaryText).filter { it.isNotBlank() }.joinToString(" · ").ifBlank { "面试职位待确认" }, modifier = Modifier.padding(top = 8.dp), color = AppColor.textSub, fontSize = AppTypography.size13, maxLines = 1, overflow = TextOverflow.Ellipsis)
        InterviewMetaRow(icon = Icons.Outlined.Schedule, text = timeText, modifier = Modifier.padding(top = 8.dp), label = "面试时间")
    }
}

/**
 * Known status keys map to visual tones, and any other value falls back to NEUTRAL.
 */
private fun SeekerInterviewItem.statusTone(): InterviewVisualTone =
    when (statusKey) {
        "accepted" -> InterviewVisualTone.SUCCESS
        "completed" -> InterviewVisualTone.INFO
        "pending" -> InterviewVisualTone.WARNING
        "rejected" -> InterviewVisualTone.DANGER
        else -> InterviewVisualTone.NEUTRAL
    }
