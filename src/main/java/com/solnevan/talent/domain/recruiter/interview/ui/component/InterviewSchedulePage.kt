/*
 * Draws an interview schedule screen: a horizontal strip of calendar days above a vertical
 * timeline of interviews grouped by date. Both scroll states come from the caller, so the caller
 * owns the scroll positions. Tapping a day reports its index and day through onCalendarClick. The
 * highlight changes only when the caller passes a new activeCalendarIndex back in. An empty group
 * list shows a centred placeholder in place of the timeline.
 */
package com.solnevan.talent.domain.recruiter.interview.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnevan.talent.domain.common.interview.ui.component.InterviewDateHeader
import com.solnevan.talent.domain.common.interview.ui.component.InterviewDayCell
import com.solnevan.talent.domain.recruiter.interview.model.InterviewItem
import com.solnevan.talent.domain.recruiter.interview.ui.viewmodel.CalendarDay
import com.solnevan.talent.domain.recruiter.interview.ui.viewmodel.InterviewGroup
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Keeps no state of its own; onItemClick defaults to a no-op, so rows can be tapped without any
 * effect.
 */
@Composable
fun InterviewSchedulePage(
    calendarDays: List<CalendarDay>,
    timelineGroups: List<InterviewGroup>,
    activeCalendarIndex: Int,
    calendarState: LazyListState,
    timelineState: LazyListState,
    onCalendarClick: (Int, CalendarDay) -> Unit,
    onItemClick: (InterviewItem) -> Unit = {}
) {
    Column(modifier = Modifier.fillMaxSize()) {
        // ── 日历条 ────────────────────────────────────────────────────────────
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppColor.bgCard)
                .padding(vertical = 12.dp),
            state = calendarState,
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Selection is an index comparison, so at most one cell is highlighted, and an
            // out-of-range index such as -1 highlights none.
            itemsIndexed(calendarDays) { index, day ->
                CalendarCell(
                    day = day,
                    selected = activeCalendarIndex == index,
                    onClick = { onCalendarClick(index, day) }
                )
            }
        }

        HorizontalDivider(thickness = 0.5.dp, color = AppColor.line)

        // ── 时间轴列表 ────────────────────────────────────────────────────────
        if (timelineGroups.isEmpty()) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // Placeholder saying that no interviews are scheduled yet.
                Text("暂无面试安排", color = AppColor.textSub, fontSize = AppTypography.size14)
            }
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = timelineState,
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Each group adds one header item followed by its rows, so list indexes count the
                // headers too; with two groups of two interviews, the headers sit at indexes 0 and
                // 3.
                timelineGroups.forEach { group ->
                    item { InterviewDateHeader(group.dateString) }
                    // Lazy list keys must be unique across the whole list, so an interviewId
                    // repeated in any group would throw; header items have no key.
                    items(group.items, key = { it.interviewId }) { item ->
                        InterviewRow(item, null, false, { _, _, _ -> }, onClick = { onItemClick(item) })
                    }
                }
            }
        }
    }
}

@Composable
private fun CalendarCell(day: CalendarDay, selected: Boolean, onClick: () -> Unit) {
    // Maps the day's fields positionally onto the shared cell, with hasData passed through
    // unchanged.
    InterviewDayCell(day.dayOfWeek, day.dayOfMonth, selected, day.hasData, onClick)
}
