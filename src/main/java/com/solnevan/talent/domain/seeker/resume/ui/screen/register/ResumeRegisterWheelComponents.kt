/*
 * Compose wheel pickers for the resume registration screen. SalaryColumn shows a scrolling list of
 * integers; in snap-to-center mode it pads both ends with Int.MAX_VALUE, snaps flings, reports the
 * value in the middle row through onSelect once scrolling stops, and scrolls itself back when the
 * selected value changes from outside. YearMonthPick and WorkEndTimePick each put a year column
 * beside a month column, narrow the months by the chosen year, and push a clamped month back out
 * when the stored one falls outside that range. WorkEndTimePick reads RegisterUiState, writes only
 * through vm.update, and adds a top year row meaning "至今" that is stored as year 0 and month 0.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.solnevan.talent.core.util.CompatDate
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Years are listed from maxYear down to minYear; in maxYear the months stop at maxMonth clamped to
 * 1..12, so maxMonth 5 gives months 1..5 and maxMonth 15 gives 1..12.
 */
@Composable
internal fun YearMonthPick(
    year: Int,
    month: Int,
    minYear: Int,
    maxYear: Int,
    maxMonth: Int = 12,
    onYear: (Int) -> Unit,
    onMonth: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    val monthRange = remember(year, maxYear, maxMonth) {
        val lastMonth = if (year == maxYear) maxMonth.coerceIn(1, 12) else 12
        (1..lastMonth).toList()
    }
    // If the caller's month lies outside the range, for example 9 when months end at 5, the wheel
    // shows 5 at once and the effect reports 5 through onMonth so the caller's state catches up.
    val safeMonth = month.coerceIn(monthRange.first(), monthRange.last())
    LaunchedEffect(month, safeMonth) {
        if (month != safeMonth) onMonth(safeMonth)
    }
    Box(modifier = modifier.height(156.dp), contentAlignment = Alignment.TopStart) {
        Row(modifier = Modifier.fillMaxSize(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            SalaryColumn(
                label = "",
                selected = year,
                values = (minYear..maxYear).toList().reversed(),
                modifier = Modifier.weight(1.35f),
                unit = "年",
                visibleCount = 3,
                textSize = AppTypography.size18,
                unitSize = AppTypography.size17,
                snapToCenter = true,
                onSelect = onYear
            )
            SalaryColumn(
                label = "",
                selected = safeMonth,
                values = monthRange,
                modifier = Modifier.weight(0.85f),
                unit = "月",
                visibleCount = 3,
                textSize = AppTypography.size18,
                unitSize = AppTypography.size17,
                snapToCenter = true,
                onSelect = onMonth
            )
        }
    }
}

@Composable
internal fun WorkEndTimePick(
    state: RegisterUiState,
    currentYear: Int,
    currentMonth: Int = CompatDate.currentMonth(),
    minYear: Int = currentYear - 45,
    minMonth: Int = 1,
    vm: ResumeRegisterViewModel,
    modifier: Modifier = Modifier
) {
    // The year after the current one stands for "until now"; it is stored as year 0.
    val nowYear = currentYear + 1
    // The earliest year is held between 45 years back and the current year, and its earliest month
    // cannot pass the current month when that year is the current one.
    val safeMinYear = minYear.coerceIn(currentYear - 45, currentYear)
    val safeCurrentMonth = currentMonth.coerceIn(1, 12)
    val safeMinMonth = minMonth.coerceIn(1, if (safeMinYear == currentYear) safeCurrentMonth else 12)
    // Year 0 maps to the nowYear row; any other stored year is clamped, so a year older than
    // safeMinYear shows as safeMinYear.
    val selectedYear = if (state.workEndTimeYear == 0) nowYear else state.workEndTimeYear.coerceIn(safeMinYear, currentYear)
    // Month choices depend on the year: a single 0 (drawn blank) for "until now", from
    // safeMinMonth in the earliest year, and up to the current month in the current year; with
    // current month 4, the current year offers 1..4.
    val monthValues = remember(state.workEndTimeYear, selectedYear, currentYear, currentMonth, safeMinYear, safeMinMonth) {
        when {
            state.workEndTimeYear == 0 -> listOf(0)
            selectedYear == safeMinYear && selectedYear == currentYear -> (safeMinMonth..safeCurrentMonth).toList()
            selectedYear == safeMinYear -> (safeMinMonth..12).toList()
            selectedYear == currentYear -> (1..safeCurrentMonth).toList()
            else -> (1..12).toList()
        }
    }
    // Stores the clamped year if it differs; year 0 is left alone because it shows as nowYear and
    // would otherwise be overwritten.
    LaunchedEffect(state.workEndTimeYear, selectedYear) {
        if (state.workEndTimeYear != 0 && state.workEndTimeYear != selectedYear) {
            vm.update { it.copy(workEndTimeYear = selectedYear) }
        }
    }

    // The month is clamped into monthValues, and the effect writes that month back, or forces
    // month 0 while "until now" is chosen.
    val selectedMonth = if (state.workEndTimeYear == 0) 0 else state.workEndTimeMonth.coerceIn(monthValues.first(), monthValues.last())
    LaunchedEffect(state.workEndTimeYear, state.workEndTimeMonth, selectedMonth) {
        if (state.workEndTimeYear == 0) {
            if (state.workEndTimeMonth != 0) vm.update { it.copy(workEndTimeMonth = 0) }
        } else if (state.workEndTimeMonth != selectedMonth) {
            vm.update { it.copy(workEndTimeMonth = selectedMonth) }
        }
    }
    // Descending order puts nowYear, the "至今" row, at the top of the wheel.
    val yearValues = remember(safeMinYear, nowYear) { (safeMinYear..nowYear).toList().reversed() }
    Box(modifier = modifier.height(156.dp), contentAlignment = Alignment.TopStart) {
        Row(modifier = Modifier.fillMaxSize(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            SalaryColumn(
                label = "",
                selected = selectedYear,
                values = yearValues,
                modifier = Modifier.weight(1.35f),
                unit = "年",
                formatter = { value -> when (value) {
                    Int.MIN_VALUE -> ""
                    nowYear -> "至今"
                    else -> "${value}年"
                } },
                visibleCount = 3,
                textSize = AppTypography.size18,
                unitSize = AppTypography.size17,
                snapToCenter = true,
                onSelect = { value ->
                    if (value != Int.MIN_VALUE) {
                        // Picking the "至今" row stores 0 for both year and month.
                        if (value == nowYear) {
                            vm.update { it.copy(workEndTimeYear = 0, workEndTimeMonth = 0) }
                        } else {
                            // An existing month is clamped into the new year's range, for example
                            // month 10 becomes 4 when moving to the current year with current
                            // month 4; a month of 0, as left by "until now", becomes the latest
                            // allowed month.
                            val minMonthForSelectedYear = if (value == safeMinYear) safeMinMonth else 1
                            // coerceAtLeast keeps the upper bound no lower than the lower one, so
                            // the coerceIn below always gets a valid range.
                            val maxMonthForSelectedYear = if (value == currentYear) safeCurrentMonth.coerceAtLeast(minMonthForSelectedYear) else 12
                            vm.update {
                                it.copy(
                                    workEndTimeYear = value,
                                    workEndTimeMonth = if (it.workEndTimeMonth > 0) {
                                        it.workEndTimeMonth.coerceIn(minMonthForSelectedYear, maxMonthForSelectedYear)
                                    } else {
                                        maxMonthForSelectedYear
                                    }
                                )
                            }
                        }
                    }
                }
            )
            // The extra key changes whenever the stored year, month or lower bounds change, so
            // SalaryColumn scrolls back into place even when the selected month stays the same.
            SalaryColumn(
                label = "",
                selected = selectedMonth,
                values = monthValues,
                modifier = Modifier.weight(0.85f),
                unit = "月",
                formatter = { value -> when (value) {
                    Int.MIN_VALUE -> ""
                    0 -> ""
                    else -> "${value}月"
                } },
                visibleCount = 3,
                textSize = AppTypography.size18,
                unitSize = AppTypography.size17,
                snapToCenter = true,
                extra = "${state.workEndTimeYear}-${state.workEndTimeMonth}-$safeMinYear-$safeMinMonth",
                onSelect = { value ->
                    if (state.workEndTimeYear == 0) {
                        if (state.workEndTimeMonth != 0) {
                            vm.update { it.copy(workEndTimeMonth = 0) }
                        }
                    } else if (value > 0) {
                        vm.update { it.copy(workEndTimeMonth = value) }
                    } else if (value == 0) {
                        vm.update { it.copy(workEndTimeMonth = 0) }
                    }
                }
            )
        }
    }
}

/**
 * A single wheel column; without snapToCenter it is a plain list on a card background where only
 * tapping selects.
 */
@Composable
internal fun SalaryColumn(
    label: String,
    selected: Int,
    values: List<Int>,
    modifier: Modifier = Modifier,
    unit: String = "k",
    formatter: ((Int) -> String)? = null,
    visibleCount: Int = 5,
    itemHeight: Dp = 52.dp,
    textSize: TextUnit = AppTypography.size25,
    unitSize: TextUnit = AppTypography.size20,
    snapToCenter: Boolean = false,
    extra: Any? = null,
    onSelect: (Int) -> Unit
) {
    // Blank entries at both ends let the first and last values reach the center row.
    val displayValues = remember(values, snapToCenter) {
        if (!snapToCenter) values else listOf(Int.MAX_VALUE) + values + listOf(Int.MAX_VALUE)
    }
    // The selectable index range leaves out the two padding entries; with empty values the padded
    // list has just two items and the whole range is used.
    val selectableStart = if (snapToCenter && displayValues.size > 2) 1 else 0
    val selectableEnd = if (snapToCenter && displayValues.size > 2) displayValues.lastIndex - 1 else displayValues.lastIndex
    // An unknown selected value falls back to index 0. In snap mode the list starts one row above
    // the selection, so with three visible rows it sits in the middle: values [5,4,3] with 4
    // selected give [MAX,5,4,3,MAX], index 2, first visible 1.
    val selectedIndex = displayValues.indexOf(selected).takeIf { it >= 0 } ?: 0
    val initialIndex = if (snapToCenter) (selectedIndex - 1).coerceAtLeast(0) else 0
    val listState = rememberLazyListState(
        initialFirstVisibleItemIndex = initialIndex,
        initialFirstVisibleItemScrollOffset = 0
    )
    val fling = if (snapToCenter) rememberSnapFlingBehavior(listState) else ScrollableDefaults.flingBehavior()
    // rememberUpdatedState lets the long-running collector below see the latest callback and
    // selection without restarting.
    val currentOnSelect by rememberUpdatedState(onSelect)
    val currentSelected by rememberUpdatedState(selected)
    val density = LocalDensity.current
    val itemHeightPx = with(density) { itemHeight.toPx() }
    // Scrolls to the new selection when it changes from outside, but not during a user scroll,
    // which it would otherwise cut off.
    LaunchedEffect(selected, values, snapToCenter, extra) {
        if (!snapToCenter || listState.isScrollInProgress) return@LaunchedEffect
        val targetIndex = (displayValues.indexOf(selected).takeIf { it >= 0 } ?: 0) - 1
        val safeTargetIndex = targetIndex.coerceAtLeast(0)
        if (listState.firstVisibleItemIndex != safeTargetIndex || listState.firstVisibleItemScrollOffset != 0) {
            listState.scrollToItem(safeTargetIndex)
        }
    }
    LaunchedEffect(listState, displayValues, snapToCenter) {
        if (!snapToCenter) return@LaunchedEffect
        snapshotFlow { listState.isScrollInProgress }
            .collect { scrolling ->
                if (scrolling) return@collect
                // The centered row is one below the first visible item, or two below once that
                // item is more than half scrolled away; with 52dp rows an offset over 26dp picks
                // the lower row.
                val offsetShifts = listState.firstVisibleItemScrollOffset.toFloat().let { offset ->
                    if (offset > itemHeightPx / 2f) 2 else 1
                }
                // Clamping keeps the padding entries from being chosen, and the value is reported
                // only when it differs from the current selection.
                val centeredIndex = (listState.firstVisibleItemIndex + offsetShifts)
                    .coerceIn(selectableStart, selectableEnd)
                val value = displayValues[centeredIndex]
                if (value != Int.MAX_VALUE && value != currentSelected) {
                    currentOnSelect(value)
                }
            }
    }
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        if (label.isNotEmpty()) Text(label, modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp), color = AppColor.textSub, fontSize = AppTypography.size14, textAlign = TextAlign.Center)
        // The box height is itemHeight times visibleCount, so three 52dp rows give 156dp.
        Box(modifier = Modifier.fillMaxWidth().height(itemHeight * visibleCount).background(if (snapToCenter) Color.Transparent else AppColor.bgCard), contentAlignment = Alignment.TopStart) {
            LazyColumn(modifier = Modifier.fillMaxSize(), state = listState, horizontalAlignment = Alignment.CenterHorizontally, flingBehavior = fling) {
                items(displayValues) { value ->
                    val isSelected = value == selected
                    // Padding rows draw no text and ignore taps; a tap elsewhere calls onSelect
                    // straight away, and the resync effect then scrolls the list to it.
                    val isHiddenBoundary = value == Int.MAX_VALUE
                    Box(
                        modifier = Modifier.fillMaxWidth().height(itemHeight)
                            .clickable(enabled = !isHiddenBoundary) { onSelect(value) },
                        contentAlignment = Alignment.Center
                    ) {
                        // A formatter replaces the default value-plus-unit text; the selected row
                        // uses textSize and every other row uses unitSize.
                        Text(
                            text = if (isHiddenBoundary) "" else formatter?.invoke(value) ?: "$value$unit",
                            fontSize = if (isSelected) textSize else unitSize,
                        )
                    }
                }
            }
        }
    }
}
