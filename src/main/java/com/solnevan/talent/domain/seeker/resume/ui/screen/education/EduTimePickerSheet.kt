/*
 * Shows a bottom sheet where the user picks an education start or end date as a year and a month,
 * using two snapping wheels. The year wheel runs from the current year down to 1981. The month
 * wheel runs from 1 to 12. In END mode, minYm sets a lower bound, and monthOptions plus the
 * LaunchedEffect on selectedYear keep the month inside the range allowed for the chosen year. When
 * showCurrent is set in END mode, both wheels gain a "至今" sentinel entry. Confirming with that
 * entry calls onSelectCurrent; otherwise onConfirm receives eduYm of the selected year and month.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.education

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.components.AppMenuBottomPanel
import com.solnevan.talent.ui.components.SnapIntColumn
import com.solnevan.talent.ui.theme.AppTypography
import java.util.Calendar

/**
 * Marks the "至今" choice in both wheels; being negative, it never equals a real year or month.
 */
private const val EDU_TIME_CURRENT = -1

/**
 * Oldest year offered; yearList is ordered newest first, from the current year down to this value.
 */
private const val EDU_TIME_MIN_YEAR = 1981

@Composable
fun EduTimePickerSheet(
    mode: EduTimeMode,
    initialYm: String,
    minYm: String = "",
    showCurrent: Boolean = false,
    defaultCurrent: Boolean = false,
    title: String? = null,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
    onSelectCurrent: () -> Unit = {}
) {
    val currentYear = remember { Calendar.getInstance().get(Calendar.YEAR) }
    // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12.
    val currentMonth = remember { Calendar.getInstance().get(Calendar.MONTH) + 1 }
    val yearList = remember { (currentYear downTo EDU_TIME_MIN_YEAR).toList() }
    val monthList = remember { (1..12).toList() }
    val itemHeight = 52.dp
    val (initYear, initMonth) = initialYm.eduYmPair()
    val (minYear, minMonth) = minYm.eduYmPair()
    // A parsed year of 0 or less counts as absent, so there is no bound unless minYear > 0.
    val hasMin = minYear > 0
    // The "至今" option exists only in END mode with showCurrent; START mode ignores showCurrent and
    // defaultCurrent.
    val isEnd = showCurrent && mode == EduTimeMode.END
    val sheetTitle = title ?: if (mode == EduTimeMode.START) "入学时间" else "毕业时间"
    // Years before the minimum are dropped so the end can't precede it; minYear 2018 keeps the
    // current year down to 2018.
    val filteredYears = if (mode == EduTimeMode.END && hasMin) {
        yearList.filter { it >= minYear }
    } else {
        yearList
    }
    // The sentinel goes first, at the top of the year wheel.
    val yearOptions = if (isEnd) listOf(EDU_TIME_CURRENT) + filteredYears else filteredYears
    // remember has no keys, so the starting selection is computed once; later changes to initialYm
    // or minYm do not reset it.
    var selectedYear by remember {
        mutableIntStateOf(
            when {
                isEnd && defaultCurrent -> EDU_TIME_CURRENT
                mode == EduTimeMode.END -> {
                    val year = when {
                        initYear > 0 -> initYear
                        // With no initial year, the wheel starts at the current year, or at
                        // minYear if that is later.
                        hasMin -> minYear.coerceAtLeast(currentYear)
                        else -> currentYear
                    }
                    // Raises an earlier initial year to the bound; initYear 2015 with minYear 2018
                    // starts at 2018.
                    if (hasMin) year.coerceAtLeast(minYear) else year
                }
                else -> if (initYear > 0) initYear else currentYear
            }
        )
    }
    var selectedMonth by remember {
        mutableIntStateOf(
            when {
                isEnd && defaultCurrent -> EDU_TIME_CURRENT
                mode == EduTimeMode.END -> {
                    val month = if (initMonth > 0) initMonth else currentMonth
                    // The month is raised only when the initial year equals the minimum year:
                    // initial month 3 against minMonth 9 starts at 9. Other out-of-range cases are
                    // corrected by the LaunchedEffect below.
                    if (hasMin && initYear > 0 && initYear == minYear) month.coerceAtLeast(minMonth) else month
                }
                else -> if (initMonth > 0) initMonth else currentMonth
            }
        )
    }
    // In END mode the months run from minMonth (in the minimum year) up to currentMonth (in the
    // current year). With minMonth 9 that gives 9..12, or 9..currentMonth when the minimum year is
    // the current year. START mode always offers 1..12.
    val monthOptions = remember(selectedYear, minYear, minMonth, mode, hasMin, isEnd) {
        when {
            isEnd && selectedYear == EDU_TIME_CURRENT -> listOf(EDU_TIME_CURRENT)
            mode == EduTimeMode.END -> {
                val start = if (hasMin && selectedYear == minYear) minMonth else 1
                val end = if (selectedYear == currentYear) currentMonth else 12
                (start..end).toList()
            }
            else -> monthList
        }
    }

    // Keep the selected month inside the range allowed for the selected year.
    LaunchedEffect(selectedYear) {
        if (mode != EduTimeMode.END) return@LaunchedEffect
        // Picking "至今" as the year forces the month to the sentinel too, matching the single-entry
        // month list.
        if (isEnd && selectedYear == EDU_TIME_CURRENT) {
            if (selectedMonth != EDU_TIME_CURRENT) selectedMonth = EDU_TIME_CURRENT
            return@LaunchedEffect
        }
        val start = if (hasMin && selectedYear == minYear) minMonth else 1
        val end = if (selectedYear == currentYear) currentMonth else 12
        // An out-of-range month snaps to the last allowed month; month 11 in the current year with
        // currentMonth 4 becomes 4. This also runs on first composition.
        if (selectedMonth !in start..end) selectedMonth = end
    }

    AppMenuBottomPanel(
        visible = true,
        title = sheetTitle,
        onCancel = onDismiss,
        height = 400.dp
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, top = 14.dp, end = 20.dp, bottom = 8.dp)
        ) {
            // Five rows of 52.dp, matching visibleRows.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(itemHeight * 5),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                SnapIntColumn(
                    values = yearOptions,
                    selected = selectedYear,
                    itemHeight = itemHeight,
                    visibleRows = 5,
                    paddingRows = 2,
                    label = { if (it == EDU_TIME_CURRENT) "至今" else "${it}年" },
                    modifier = Modifier.weight(1f)
                ) { selectedYear = it }
                SnapIntColumn(
                    values = monthOptions,
                    selected = selectedMonth,
                    itemHeight = itemHeight,
                    visibleRows = 5,
                    paddingRows = 2,
                    label = { if (it == EDU_TIME_CURRENT) "至今" else "${it}月" },
                    modifier = Modifier.weight(1f),
                    scrollEnabled = selectedYear != EDU_TIME_CURRENT
                ) { selectedMonth = it }
            }
            Spacer(Modifier.height(14.dp))
            // The selected states are not keys, yet the lambda reads the delegated state at click
            // time, so it always sees the latest selection.
            val onClick: () -> Unit = remember(isEnd, onSelectCurrent, onConfirm) {
                {
                    if (isEnd && selectedYear == EDU_TIME_CURRENT) onSelectCurrent()
                    else onConfirm(eduYm(selectedYear, selectedMonth))
                }
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .background(eduPrimary, RoundedCornerShape(8.dp))
                    .clickable(onClick = onClick),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "确定",
                    color = Color.White,
                    fontSize = AppTypography.size17,
                    fontWeight = AppTypography.weightSemiBold
                )
            }
        }
    }
}
