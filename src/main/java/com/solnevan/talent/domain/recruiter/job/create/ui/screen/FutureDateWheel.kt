/*
 * Shows a three-column wheel picker of year, month and day that cannot start before today.
 * rememberFutureDateWheelState builds a FutureDateWheelState from today, an optional initial date
 * and a span of years. FutureDateWheelContent reads that state's year, month and day lists. Each
 * wheel's scroll position is written back into state.year, state.month or state.day. The month and
 * day wheels are rebuilt whenever state hands back a different list.
 */
package com.solnevan.talent.domain.recruiter.job.create.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.components.AppWheelColumn
import com.solnevan.talent.ui.theme.AppColor
import java.time.LocalDate

/**
 * 미래 날짜 선택을 위한 공용 휠 관련 클래스 및 함수
 */
@Composable
fun rememberFutureDateWheelState(
    initial: LocalDate?,
    yearsSpan: Int = 2,
): FutureDateWheelState {
    // Remembered without keys, so the date is captured once while the caller stays composed and
    // does not roll over at midnight.
    val today = remember { LocalDate.now() }

    // Because today is fixed, the state is rebuilt only when initial or yearsSpan changes, and the
    // rebuild drops any selection made on the old instance.
    return remember(today, initial, yearsSpan) {
        // A null initial, or one before today, falls back to today, so the wheel never starts in
        // the past.
        val safeInitial = initial?.takeIf { !it.isBefore(today) } ?: today

        // The range is inclusive: with the default span of 2 and today in year Y it gives Y, Y+1
        // and Y+2, three entries.
        val yearList = (today.year..today.year + yearsSpan).toList()

        FutureDateWheelState(
            today,
            yearList,
            safeInitial,
        )
    }
}

@Composable
fun FutureDateWheelContent(
    state: FutureDateWheelState,
    modifier: Modifier = Modifier,
    rowHeight: Dp = 44.dp,
) {
    // ✅ month/day는 state가 들고 있으니, content에서는 최신 리스트만 사용
    val months = state.monthValues
    val days = state.dayValues

    // indexOf gives -1 for an absent year, which is clamped to 0; the index only seeds the list
    // state when it is first created.
    val yearsIndex = state.yearValues.indexOf(state.year).coerceAtLeast(0)
    val yearState = rememberLazyListState(initialFirstVisibleItemIndex = yearsIndex)

    // Every change of the first visible index writes the matching year into state, clamped so a
    // stray index cannot overrun the list.
    LaunchedEffect(yearState) {
        snapshotFlow { yearState.firstVisibleItemIndex }
            .collect { index ->
                state.year = state.yearValues[index.coerceIn(0, state.yearValues.lastIndex)]
            }
    }

    // The box is five rows tall, 220dp at the default 44dp, and the highlight band sits two rows
    // down, from 88dp to 132dp.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(rowHeight * 5)
            .padding(horizontal = 16.dp),
    ) {
        // 가운데(세 번째) 행의 선택 영역 배경
        Box(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth()
                .height(rowHeight)
                .offset(y = rowHeight * 2)
                .background(
                    color = AppColor.bgPage,
                    shape = RoundedCornerShape(3.dp),
                ),
        )

        Row(
            modifier = Modifier.fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AppWheelColumn(
                values = state.yearValues,
                selected = state.year,
                state = yearState,
                itemHeight = rowHeight,
                label = { year: Int -> "${year}年" },
                modifier = Modifier.weight(1f),
                paddingRows = 2,
            )

            // Keyed on the list, so a new months list discards the old list state and collector;
            // the start index is then recomputed and the collector stops indexing a stale captured
            // list.
            key(months) {
                val monthsIndex = months.indexOf(state.month).coerceAtLeast(0)
                val monthState = rememberLazyListState(monthsIndex)

                LaunchedEffect(monthState) {
                    snapshotFlow { monthState.firstVisibleItemIndex }
                        .collect { index ->
                            state.month = months[index.coerceIn(0, months.lastIndex)]
                        }
                }

                AppWheelColumn(
                    values = months,
                    selected = state.month,
                    state = monthState,
                    itemHeight = rowHeight,
                    label = { month: Int -> "${month}月" },
                    modifier = Modifier.weight(1f),
                    paddingRows = 2,
                )
            }

            // The day wheel is rebuilt the same way when dayValues changes, and a stored day
            // missing from the new list starts the wheel at index 0.
            key(days) {
                val daysIndex = days.indexOf(state.day).coerceAtLeast(0)
                val dayState = rememberLazyListState(daysIndex)

                LaunchedEffect(dayState) {
                    snapshotFlow { dayState.firstVisibleItemIndex }
                        .collect { index ->
                            state.day = days[index.coerceIn(0, days.lastIndex)]
                        }
                }

                AppWheelColumn(
                    values = days,
                    selected = state.day,
                    state = dayState,
                    itemHeight = rowHeight,
                    label = { day: Int -> "${day}日" },
                    modifier = Modifier.weight(1f),
                    paddingRows = 2,
                )
            }
        }
    }
}
