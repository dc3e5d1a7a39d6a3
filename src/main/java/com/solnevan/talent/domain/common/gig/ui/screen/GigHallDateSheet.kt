/*
 * Shows a bottom-sheet calendar where the user picks up to seven work dates as zero-padded
 * yyyy-MM-dd strings, and turns a list of such dates into a short label. GigHallDateSheet holds
 * the selection and the month on view in Compose state. buildMonthCells supplies the grid, day
 * cells call toggleDate, and the arrow buttons and horizontal swipes call shiftMonth. The summary
 * line reuses formatGigHallDateLabel. Nothing leaves the sheet until the confirm button passes the
 * sorted selection to onConfirm; the scrim and the cancel button call onDismiss instead.
 */
package com.solnevan.talent.domain.common.gig.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import java.util.Calendar
import java.util.Locale
import kotlin.math.abs

/** 可选工作日期的数量上限。 */
private const val MAX_HALL_WORK_DATES = 7

/**
 * One slot of the month grid. Both fields are null for padding slots before day 1 and after the
 * last day; otherwise iso is that day's date string and day is its day of month.
 */
private data class MonthCell(val iso: String?, val day: Int?)

/**
 * The first matching case wins: an empty list reads as all dates, and two or more dates show only
 * a count. A single entry equal to todayIso reads as today, and a single entry that does not match
 * the date pattern is returned as is. Otherwise toInt drops leading zeros, so month 03 day 05 in
 * today's year gives 3月5日, and the year is prefixed only when it differs from today's.
 */
fun formatGigHallDateLabel(workDates: List<String>, todayIso: String): String =
    when {
        workDates.isEmpty() -> "全部日期"
        workDates.size > 1 -> "已选${workDates.size}天"
        workDates.first() == todayIso -> "今天"
        !workDates.first().matches(Regex("\\d{4}-\\d{2}-\\d{2}")) -> workDates.first()
        else -> {
            val parts = workDates.first().split("-").map { it.toInt() }
            val y = parts[0]
            val m = parts[1]
            val d = parts[2]
            // Reads the year from the first four characters of todayIso, so todayIso must start
            // with a four-digit year or toInt throws.
            val curY = todayIso.take(4).toInt()
            if (y == curY) "${m}月${d}日" else "${y}年${m}月${d}日"
        }
    }

/**
 * monthZero is the 0-based Calendar month. Blank cells are put in front so that day 1 lands under
 * its weekday column, with Sunday first as in the sheet's header row.
 */
private fun buildMonthCells(year: Int, monthZero: Int): List<MonthCell> {
    // All three fields are set before the first get, so the current day of month never rolls the
    // date into another month.
    val cal =
        Calendar.getInstance().apply {
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, monthZero)
            set(Calendar.DAY_OF_MONTH, 1)
        }
    val firstDow = cal.get(Calendar.DAY_OF_WEEK)
    // Calendar.SUNDAY is 1, so leading runs from 0 to 6; a month that starts on a Wednesday
    // (DAY_OF_WEEK 4) gets 3 blanks.
    val leading = firstDow - Calendar.SUNDAY
    // getActualMaximum gives 28 to 31 and accounts for leap years.
    val dim = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
    val cells = mutableListOf<MonthCell>()
    repeat(leading) { cells += MonthCell(null, null) }
    for (d in 1..dim) {
        // Locale.US keeps ASCII digits, so the strings match the \d pattern used elsewhere, and
        // their lexical sort order equals chronological order.
        val iso = String.format(Locale.US, "%04d-%02d-%02d", year, monthZero + 1, d)
        cells += MonthCell(iso, d)
    }
    // Pads the grid to whole weeks so that chunked(7) yields full rows; 3 leading blanks plus 31
    // days is 34 cells, padded to 35, which makes 5 rows.
    while (cells.size % 7 != 0) {
        cells += MonthCell(null, null)
    }
    return cells
}

@Composable
fun GigHallDateSheet(
    initialWorkDates: List<String>,
    todayIso: String,
    onDismiss: () -> Unit,
    onConfirm: (List<String>) -> Unit,
) {
    // Keyed on initialWorkDates, so a new list passed in resets the selection. Entries that are
    // not well-formed dates are dropped, and sorting keeps the list chronological, which the
    // zero-padded format allows.
    var selectedDates by remember(initialWorkDates) {
        mutableStateOf(
            initialWorkDates
                .filter { it.matches(Regex("\\d{4}-\\d{2}-\\d{2}")) }
                .sorted(),
        )
    }
    // Rebuilt on every recomposition; toggleDate and the day cells test membership against this
    // snapshot.
    val selectedSet = selectedDates.toSet()
    // The view opens on the month of the earliest selected date, or on today's month when nothing
    // is selected; todayIso must be yyyy-MM-dd or the parse below throws.
    val first = selectedDates.firstOrNull() ?: todayIso
    val initialParts = first.split("-").map { it.toInt() }
    // These are remembered without keys, so initialParts only matters on first composition; later
    // changes to the selection do not move the view.
    var viewYear by remember { mutableIntStateOf(initialParts[0]) }
    var viewMonthZero by remember { mutableIntStateOf(initialParts[1] - 1) }
    // The running sum, in pixels, of horizontal drag deltas within one gesture.
    var dragAccum by remember { mutableFloatStateOf(0f) }

    // Handles a single step only: -1 from January wraps to December of the previous year, and +1
    // from December wraps to January of the next. Every caller passes 1 or -1.
    fun shiftMonth(delta: Int) {
        var m = viewMonthZero + delta
        var y = viewYear
        if (m < 0) {
            m = 11
            y--
        } else if (m > 11) {
            m = 0
            y++
        }
        viewMonthZero = m
        viewYear = y
    }

    // Tapping a selected date removes it. An unselected date is added and the list re-sorted while
    // fewer than seven are chosen; at the cap a toast is shown and the list is left unchanged.
    // Because present dates are removed rather than added, no duplicates arise.
    fun toggleDate(iso: String) {
        val inSet = iso in selectedSet
        selectedDates =
            when {
                inSet -> selectedDates.filter { it != iso }
                selectedDates.size >= MAX_HALL_WORK_DATES -> {
                    AppToast.show("最多选择${MAX_HALL_WORK_DATES}天")
                    selectedDates
                }
                else -> (selectedDates + iso).sorted()
            }
    }

    // Full-screen scrim drawn above sibling content by zIndex 20; a tap anywhere outside the sheet
    // dismisses it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .zIndex(20f)
            .background(AppColor.scrim)
            .clickable(onClick = onDismiss),
    ) {
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                .background(AppColor.bgCard)
                .clickable(onClick = remember { { } })
                .padding(horizontal = 16.dp, vertical = 12.dp),
        ) {
            // Decorative drag handle; it has no gesture handling of its own.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .width(36.dp)
                    .height(4.dp)
                    .clip(RoundedCornerShape(999.dp))
                    .background(AppColor.line),
            )
            Spacer(Modifier.height(12.dp))
            Text(
                text = "选择日期（可多选）",
                color = AppColor.textMain,
                fontSize = AppTypography.size16,
                fontWeight = AppTypography.weightBold,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
            )
            Spacer(Modifier.height(14.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Shows as selected only when the selection is exactly today. Clicking replaces
                // the whole selection with today and jumps the grid to today's month.
                GigHallFilterChip(
                    label = "今天",
                    selected = selectedDates == listOf(todayIso),
                    onClick = {
                        selectedDates = listOf(todayIso)
                        val tParts = todayIso.split("-").map { it.toInt() }
                        viewYear = tParts[0]
                        viewMonthZero = tParts[1] - 1
                    },
                    modifier = Modifier.weight(1f),
                )
                // Clears the selection; the month on view stays where it is.
                GigHallFilterChip(
                    label = "全部日期",
                    selected = selectedDates.isEmpty(),
                    onClick = { selectedDates = emptyList() },
                    modifier = Modifier.weight(1f),
                )
            }
            Spacer(Modifier.height(14.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // Previous-month button; the matching next-month button follows the title.
                Text(
                    text = "‹",
                    fontSize = AppTypography.size16,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .size(32.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .border(1.dp, AppColor.line, RoundedCornerShape(8.dp))
                        .clickable(onClick = { shiftMonth(-1) })
                        .padding(top = 2.dp),
                )
                Text(
                    text = "${viewYear}年${viewMonthZero + 1}月",
                    color = AppColor.textMain,
                    fontSize = AppTypography.size15,
                    fontWeight = AppTypography.weightBold,
                )
                Text(
                    text = "›",
                    fontSize = AppTypography.size16,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .size(32.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .border(1.dp, AppColor.line, RoundedCornerShape(8.dp))
                        .clickable(onClick = { shiftMonth(1) })
                        .padding(top = 2.dp),
                )
            }
            Spacer(Modifier.height(8.dp))
            // Keying pointerInput on the viewed month restarts the detector after every month
            // change. A net drag of -95 px (leftward) ends in shiftMonth(1), +95 px in
            // shiftMonth(-1), and 60 px either way does nothing.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .pointerInput(viewYear, viewMonthZero) {
                        // 横向拖动超过阈值时切换月份
                        detectHorizontalDragGestures(
                            onDragStart = { dragAccum = 0f },
                            onDragCancel = { dragAccum = 0f },
                            onDragEnd = {
                                if (abs(dragAccum) >= 80f) {
                                    shiftMonth(if (dragAccum < 0f) 1 else -1)
                                }
                                dragAccum = 0f
                            },
                        ) { _, dragAmount ->
                            dragAccum += dragAmount
                        }
                    },
            ) {
                Row(Modifier.fillMaxWidth()) {
                    // Sunday-first order, matching the leading blanks computed in buildMonthCells.
                    listOf("日", "一", "二", "三", "四", "五", "六").forEach { w ->
                        Text(
                            text = w,
                            color = AppColor.textSub,
                            fontSize = AppTypography.size11,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.weight(1f),
                        )
                    }
                }
                Spacer(Modifier.height(4.dp))
                // The grid is rebuilt only when the viewed month changes, not on each selection
                // toggle.
                val cells = remember(viewYear, viewMonthZero) { buildMonthCells(viewYear, viewMonthZero) }
                cells.chunked(7).forEach { week ->
                    Row(Modifier.fillMaxWidth()) {
                        week.forEach { cell ->
                            val iso = cell.iso
                            val day = cell.day
                            // Selection is tested by date string, so dates chosen in other months
                            // show highlighted again on returning to those months.
                            val selected = iso != null && iso in selectedSet
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .aspectRatio(1f)
                                    .padding(2.dp)
                                    .clip(RoundedCornerShape(10.dp))
                                    .background(if (selected) AppColor.primary else AppColor.bgCard)
                                    .then(
                                        if (iso != null) {
                                            // Only real days are clickable; padding cells get no
                                            // click handler.
                                            Modifier.clickable(onClick = { toggleDate(iso) })
                                        } else {
                                            Modifier
                                        },
                                    ),
                                contentAlignment = Alignment.Center,
                            ) {
                                if (day != null) {
                                    Text(
                                        text = day.toString(),
                                        color = if (selected) AppColor.onPrimary else AppColor.textMain,
                                        fontSize = AppTypography.size14,
                                        fontWeight = if (selected) {
                                            AppTypography.weightBold
                                        } else {
                                            AppTypography.weightRegular
                                        },
                                    )
                                }
                            }
                        }
                    }
                }
            }
            Spacer(Modifier.height(10.dp))
            // With several dates the label shows only a count, not the dates themselves.
            Text(
                text =
                    "已选：${formatGigHallDateLabel(selectedDates, todayIso)}（左右滑动可换月）",
                color = AppColor.textSub,
                fontSize = AppTypography.size12,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
            )
            Spacer(Modifier.height(12.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Cancel calls onDismiss, and the working selection is not passed on.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(44.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(AppColor.bgPage)
                        .clickable(onClick = onDismiss),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "取消",
                        color = AppColor.textMain,
                        fontWeight = AppTypography.weightBold,
                    )
                }
                // toggleDate already enforces the cap, but initialWorkDates is filtered without
                // being capped, so take trims an oversized starting list before it reaches
                // onConfirm.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(44.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(AppColor.primary)
                        .clickable(onClick = { onConfirm(selectedDates.take(MAX_HALL_WORK_DATES)) }),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "确定",
                        color = AppColor.onPrimary,
                        fontWeight = AppTypography.weightBold,
                    )
                }
            }
            Spacer(Modifier.height(8.dp))
        }
    }
}

/**
 * Pill-shaped toggle. When selected it gets a soft primary background, a primary border and bold
 * primary text; otherwise a page background, a line-colored border and regular secondary text. The
 * caller's modifier is applied before clip and padding, so weight or size set by the caller
 * governs the outer bounds. showDropdownArrow appends a small arrow after the label.
 */
@Composable
fun GigHallFilterChip(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    showDropdownArrow: Boolean = false,
) {
    val shape = RoundedCornerShape(16.dp)
    val background = if (selected) AppColor.primarySoft else AppColor.bgPage
    val textColor = if (selected) AppColor.primary else AppColor.textSub
    Box(
        modifier = modifier
            .clip(shape)
            .background(background)
            .border(1.dp, if (selected) AppColor.primary else AppColor.line, shape)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 6.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = label,
                color = textColor,
                fontSize = AppTypography.size13,
                fontWeight = if (selected) AppTypography.weightBold else AppTypography.weightRegular,
            )
            if (showDropdownArrow) {
                Spacer(Modifier.width(4.dp))
                Text(
                    text = "▾",
                    color = textColor,
                    fontSize = AppTypography.size11,
                )
            }
        }
    }
}
