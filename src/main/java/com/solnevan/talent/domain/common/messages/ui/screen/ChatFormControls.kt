/*
 * Shows a bottom sheet where the user picks an interview date and time in the Asia/Shanghai zone,
 * and hands back the choice as epoch seconds. Three wheels drive the date index, hour and minute
 * state. Each wheel sets its value from its list's first visible item. The hour and minute options
 * are recomputed from the selected date and from the moment the sheet opened. The private helpers
 * define the slot grid: 30 days, hours 8 to 20 and minutes in steps of 10, all strictly after that
 * moment.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnevan.talent.core.util.DateFormatter
import com.solnevan.talent.ui.components.AppBottomPanel
import com.solnevan.talent.ui.components.AppWheelColumn
import com.solnevan.talent.ui.theme.AppColor
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId

@Composable
fun ChatInterviewDateTimePickerSheet(
    currentSeconds: Long,
    onDismiss: () -> Unit,
    onConfirm: (Long) -> Unit,
) {
    val zone = remember { ZoneId.of("Asia/Shanghai") }
    // Captured once with no keys, so it stays fixed while the sheet is open; a slot that passes
    // during that time is still offered.
    val now = remember { LocalDateTime.now(zone) }
    val today = remember(now) { now.toLocalDate() }
    val firstDate = remember(today, now) {
        // When no slot is left today, the list starts tomorrow; for example, at 20:50 or later
        // today has no hours, because minute 50 is the last mark.
        if (availableInterviewHours(today, now).isEmpty()) today.plusDays(1) else today
    }
    // Thirty consecutive days, matching the 0..29 day offset that isValidInterviewDateTime
    // accepts.
    val dates = remember(firstDate) { (0..29).map { firstDate.plusDays(it.toLong()) } }
    val initialDateTime = remember(currentSeconds, now) {
        initialInterviewDateTime(currentSeconds, now, zone)
    }
    var dateIndex by remember {
        // indexOf gives -1 when the initial date is not in the list, and coerceAtLeast turns that
        // into the first date.
        mutableIntStateOf(dates.indexOf(initialDateTime.toLocalDate()).coerceAtLeast(0))
    }
    var hour by remember {
        mutableIntStateOf(initialDateTime.hour)
    }
    var minute by remember {
        mutableIntStateOf(initialDateTime.minute)
    }
    // Seeding the scroll with dateIndex makes the initially selected date the first visible item,
    // which the collector below treats as the selection.
    val dayState = rememberLazyListState(dateIndex, 0)
    val itemHeight = 44.dp
    LaunchedEffect(dayState, dates) {
        // Scrolling is the only way the date changes: whichever index is first visible becomes
        // dateIndex, clamped to the list.
        snapshotFlow { dayState.firstVisibleItemIndex }.collect { index ->
            dateIndex = index.coerceIn(0, dates.lastIndex)
        }
    }
    val selectedDate = dates[dateIndex.coerceIn(0, dates.lastIndex)]
    // Keyed on dateIndex, which stands in for selectedDate because the dates list never changes
    // after it is built.
    val availableHours = remember(dateIndex, now) { availableInterviewHours(selectedDate, now) }
    LaunchedEffect(availableHours) {
        // Moves the hour into range when the date changes; for example, switching to today at
        // 14:30 with hour 9 selected sets the hour to 14, which still has 40 and 50.
        if (availableHours.isNotEmpty() && hour !in availableHours) {
            hour = availableHours.first()
        }
    }
    val availableMinutes = remember(dateIndex, hour, now) {
        availableInterviewMinutes(selectedDate, hour, now)
    }
    LaunchedEffect(availableMinutes) {
        // Same repair for minutes; with hour 14, now 14:30 and minute 10, the minute becomes 40.
        if (availableMinutes.isNotEmpty() && minute !in availableMinutes) {
            minute = availableMinutes.first()
        }
    }
    AppBottomPanel(
        visible = true,
        title = "选择面试时间",
        onCancel = onDismiss,
        onSave = {
            if (availableHours.isNotEmpty() && availableMinutes.isNotEmpty()) {
                onConfirm(
                    selectedDate.atTime(hour, minute).atZone(zone).toEpochSecond()
                )
            } else {
                onDismiss()
            }
        },
        height = 330.dp,
    ) {
        // Five rows tall, so the centred band below marks the middle row.
        Box(
            Modifier
                .fillMaxWidth()
                .height(itemHeight * 5)
                .padding(horizontal = 16.dp)
        ) {
            Box(
                Modifier
                    .align(Alignment.Center)
                    .fillMaxWidth()
                    .height(itemHeight)
                    .background(AppColor.bgPage, RoundedCornerShape(3.dp))
            )
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Clamps the index, so an out-of-range index shows the nearest date and does not
                // throw.
                val dateLabel = remember(dates, today) {
                    { idx: Int ->
                        val date = dates[(idx).coerceIn(0, dates.lastIndex)]
                        if (date == today) "今天" else DateFormatter.format("M月d日", date)
                    }
                }
                AppWheelColumn(
                    values = dates.indices.toList(),
                    selected = dateIndex,
                    state = dayState,
                    itemHeight = itemHeight,
                    label = dateLabel,
                    modifier = Modifier.weight(1.2f),
                    paddingRows = 2
                )
                Spacer(Modifier.width(6.dp))
                // The hour wheel is rebuilt whenever the available hours change.
                key(availableHours) {
                    // Starts the wheel at the current hour, or at the first available hour when
                    // the current one is gone; with an empty list, indexOf returns -1 and is
                    // coerced to 0.
                    val hourListState = rememberLazyListState(
                        availableHours.indexOf(hour.takeIf { it in availableHours } ?: availableHours.firstOrNull() ?: 8)
                            .coerceAtLeast(0),
                        0
                    )
                    LaunchedEffect(hourListState, availableHours) {
                        snapshotFlow { hourListState.firstVisibleItemIndex }.collect { idx ->
                            if (availableHours.isNotEmpty()) {
                                // Converts the scroll index back to an hour value; the emptiness
                                // check avoids indexing into an empty list.
                                hour = availableHours[idx.coerceIn(0, availableHours.lastIndex)]
                            }
                        }
                    }
                    AppWheelColumn(
                        values = availableHours.ifEmpty { listOf(8) },
                        selected = hour.takeIf { it in availableHours } ?: availableHours.firstOrNull() ?: 8,
                        state = hourListState,
                        itemHeight = itemHeight,
                        label = { hour -> "${hour.toString().padStart(2, '0')}时" },
                        modifier = Modifier.weight(1f),
                        paddingRows = 2
                    )
                }
                // The minute wheel is rebuilt whenever the available minutes change.
                key(availableMinutes) {
                    // Mirrors the hour wheel, with 0 as the fallback minute.
                    val minuteListState = rememberLazyListState(
                        availableMinutes.indexOf(minute.takeIf { it in availableMinutes } ?: availableMinutes.firstOrNull() ?: 0)
                            .coerceAtLeast(0),
                        0
                    )
                    LaunchedEffect(minuteListState, availableMinutes) {
                        snapshotFlow { minuteListState.firstVisibleItemIndex }.collect { idx ->
                            if (availableMinutes.isNotEmpty()) {
                                minute = availableMinutes[idx.coerceIn(0, availableMinutes.lastIndex)]
                            }
                        }
                    }
                    AppWheelColumn(
                        values = availableMinutes.ifEmpty { listOf(0) },
                        selected = minute.takeIf { it in availableMinutes } ?: availableMinutes.firstOrNull() ?: 0,
                        state = minuteListState,
                        itemHeight = itemHeight,
                        label = { minute -> "${minute.toString().padStart(2, '0')}分" },
                        modifier = Modifier.weight(1f),
                        paddingRows = 2
                    )
                }
            }
        }
    }
}

private fun initialInterviewDateTime(
    currentSeconds: Long,
    now: LocalDateTime,
    zone: ZoneId
): LocalDateTime {
    // Epoch seconds outside LocalDateTime's range throw, and then the current time is used
    // instead.
    val parsed = runCatching {
        Instant.ofEpochSecond(currentSeconds).atZone(zone).toLocalDateTime()
    }.getOrElse { now }
    // Floors to a ten-minute mark and drops seconds; for example, 14:37:45 becomes 14:30.
    val current = parsed
        .withMinute((parsed.minute / 10) * 10)
        .withSecond(0)
        .withNano(0)
    // Keeps the given time only if it is a grid slot in the future; otherwise it takes the
    // earliest open slot.
    return if (isValidInterviewDateTime(current, now)) current else nextValidInterviewDateTime(now)
}

private fun nextValidInterviewDateTime(now: LocalDateTime): LocalDateTime {
    val date = now.toLocalDate()
    val hour = availableInterviewHours(date, now).firstOrNull()
    return if (hour != null) {
        // The minute fallback of 0 is not reached in practice, because availableInterviewHours
        // keeps the current hour only when a later minute exists.
        date.atTime(hour, availableInterviewMinutes(date, hour, now).firstOrNull() ?: 0)
    } else {
        // For example, at 20:55 no hour remains today, so the result is 08:00 tomorrow.
        date.plusDays(1).atTime(8, 0)
    }
}

private fun isValidInterviewDateTime(dateTime: LocalDateTime, now: LocalDateTime): Boolean {
    // Counts whole days between the two midnights, so the time of day does not affect the offset.
    val offset = Duration.between(
        now.toLocalDate().atStartOfDay(),
        dateTime.toLocalDate().atStartOfDay()
    ).toDays()
    if (offset !in 0..29 || dateTime.hour !in 8..20 || dateTime.minute !in 0..50 || dateTime.minute % 10 != 0) {
        return false
    }
    // Strictly after now, so a slot equal to the current minute is rejected.
    return dateTime.isAfter(now)
}

private fun availableInterviewHours(date: LocalDate, now: LocalDateTime): List<Int> {
    val builtIn = (8..20).toList()
    // Any date other than today gets the full 8..20 range without filtering.
    if (date != now.toLocalDate()) return builtIn
    return builtIn.filter { hour ->
        when {
            // Later hours are always open and earlier ones are always closed; the current hour
            // stays only if a later ten-minute mark remains, so at 14:55 hour 14 is dropped.
            hour > now.hour -> true
            hour < now.hour -> false
            else -> availableInterviewMinutes(date, hour, now).isNotEmpty()
        }
    }
}

private fun availableInterviewMinutes(date: LocalDate, hour: Int, now: LocalDateTime): List<Int> {
    // The marks are 0, 10, 20, 30, 40 and 50.
    val minutes = (0..50 step 10).toList()
    if (date != now.toLocalDate()) return minutes
    return when {
        // On today, hours before the current one have no minutes, later hours have all of them,
        // and the current hour keeps only the marks after the current minute; for example, 14:40
        // leaves just 50.
        hour < now.hour -> emptyList()
        hour > now.hour -> minutes
        else -> minutes.filter { it > now.minute }
    }
}
