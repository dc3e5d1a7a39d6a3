/*
 * Shows a bottom date sheet whose picker depends on the given DatePickerKind: a single year wheel
 * for work year, or linked year and month wheels for birthday. Each branch sends a string to
 * onConfirm. For the birthday branch, YearMonthWheelPicker reports each settled year and month
 * back through onValueChange into the sheet's picked state. Save then formats that state as
 * "YYYY-MM".
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.solnevan.talent.domain.recruiter.register.ui.screen.SingleWheelConfirmPicker
import com.solnevan.talent.ui.components.AppBottomPanel
import com.solnevan.talent.ui.components.AppWheelColumn
import com.solnevan.talent.ui.theme.AppColor
import java.util.Calendar
import kotlinx.coroutines.flow.distinctUntilChanged

@Composable
fun DateSheet(kind: DatePickerKind, onDismiss: () -> Unit, onConfirm: (String) -> Unit) {
    // The year comes from the device's default calendar, so every range below moves with the
    // current date.
    val currentYear = Calendar.getInstance().get(Calendar.YEAR)

    when (kind) {
        is DatePickerKind.WorkYear -> {
            // 工作年份：只选1个（年）
            val wYear = (currentYear downTo (currentYear - 45)).toList()
            // The list runs from the current year down to 45 years earlier, 46 entries in all.
            // With no stored value, the wheel starts three years back.
            val wInit = (kind.value ?: (currentYear - 3)).toString()
            SingleWheelConfirmPicker(kind.title, wYear.map { it.toString() }, wInit, onConfirm, onDismiss)
        }
        is DatePickerKind.Birthday -> {
            // 出生日期：选2个（年、月），联动的左右轮
            val bYear = ((currentYear - 16) downTo (currentYear - 65)).toList()

            // 已有值 "YYYY-MM" 或 "YYYY-MM-DD"，提取年月；无值默认 (当前年-22)-01
            val initY = kind.value?.take(4)?.toIntOrNull() ?: (currentYear - 22)
            // For "1990-07-15", substringAfter gives "07-15", and take(2) makes 7. A value with no
            // dash falls back to "01". A null value gives month 1.
            val initM = kind.value?.substringAfter("-", "01")?.take(2)?.toIntOrNull() ?: 1

            // This holds the last pair reported by the wheels. Save formats it with a zero-padded
            // month, so (1990, 7) becomes "1990-07".
            var picked by remember { mutableStateOf(initY to initM) }

            AppBottomPanel(
                visible   = true,
                title     = kind.title,
                onCancel = onDismiss,
                onSave = {
                    val (y, m) = picked
                    onConfirm("$y-${m.toString().padStart(2, '0')}")
                },
                height    = 360.dp,
            ) {
                // Birthday years run from 16 down to 65 years before now, so the list is newest
                // first.
                YearMonthWheelPicker(
                    years        = bYear,
                    months       = (1..12).toList(),
                    initialYear  = initY,
                    initialMonth = initM,
                ) { y, m -> picked = y to m }
            }
        }

    }
}

@Composable
private fun YearMonthWheelPicker(
    years: List<Int>,
    months: List<Int>,
    initialYear: Int,
    initialMonth: Int,
    itemHeight: Dp = 52.dp,
    visibleCount: Int = 5,
    centerIndex: Int = 2,
    onValueChange: (year: Int, month: Int) -> Unit,
) {
    // If the initial value is not in the list, indexOf returns -1, which is clamped to the first
    // entry. Both lists must be non-empty, because the code below reads years[yIdx0] and
    // months[mIdx0] directly.
    val yIdx0 = years.indexOf(initialYear).coerceAtLeast(0)
    val mIdx0 = months.indexOf(initialMonth).coerceAtLeast(0)

    val yState = rememberLazyListState(initialFirstVisibleItemIndex = yIdx0)
    val mState = rememberLazyListState(initialFirstVisibleItemIndex = mIdx0)
    // These flags stay false until the initial scrollToItem finishes. That keeps the scroll
    // collectors from reading positions during the first jump.
    var yInit by remember { mutableStateOf(false) }
    var mInit by remember { mutableStateOf(false) }

    var selYear by remember { mutableStateOf(years[yIdx0]) }
    var selMonth by remember { mutableStateOf(months[mIdx0]) }

    val itemHeightPx = with(LocalDensity.current) { itemHeight.toPx() }

    LaunchedEffect(yIdx0) { yInit = false; yState.scrollToItem(yIdx0); yInit = true }
    LaunchedEffect(mIdx0) { mInit = false; mState.scrollToItem(mIdx0); mInit = true }
    // This reports the starting pair once, so the caller's state matches any clamped initial
    // value.
    LaunchedEffect(Unit) { onValueChange(selYear, selMonth) }

    // Changing any key restarts the collector. snapshotFlow then emits the current scroll flag
    // right away, so the selection is recomputed from where the wheel rests.
    LaunchedEffect(yState, itemHeightPx, years, yInit, selMonth) {
        snapshotFlow { yState.isScrollInProgress }
            .distinctUntilChanged()
            .collect { scrolling ->
                if (!yInit || scrolling) return@collect
                val raw = yState.firstVisibleItemIndex
                val off = yState.firstVisibleItemScrollOffset
                // The scroll position is rounded to the nearest row. For example, at 104 px per
                // row, an offset of 60 px passes the 52 px halfway point and picks raw + 1.
                val idx = if (off >= itemHeightPx / 2f) raw + 1 else raw
                // The index is clamped so a rounded-up last row cannot go past the list.
                selYear = years[idx.coerceIn(0, years.lastIndex)]
                onValueChange(selYear, selMonth)
            }
    }

    LaunchedEffect(mState, itemHeightPx, months, mInit, selYear) {
        snapshotFlow { mState.isScrollInProgress }
            .distinctUntilChanged()
            .collect { scrolling ->
                if (!mInit || scrolling) return@collect
                val raw = mState.firstVisibleItemIndex
                val off = mState.firstVisibleItemScrollOffset
                val idx = if (off >= itemHeightPx / 2f) raw + 1 else raw
                // Same rounding as the year wheel. This pair is read together with the current
                // selYear.
                selMonth = months[idx.coerceIn(0, months.lastIndex)]
                onValueChange(selYear, selMonth)
            }
    }

    val totalHeight = itemHeight * visibleCount
    val widthShape = RoundedCornerShape(8.dp)
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(totalHeight)
            .padding(horizontal = 20.dp)
            .clip(widthShape)
            .background(AppColor.bgCard),
    ) {
        // This band marks the selection row. With 52 dp rows and centerIndex 2, it spans 104–156
        // dp of the 260 dp box, which is the middle of five rows.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(itemHeight)
                .align(Alignment.TopCenter)
                .offset(y = itemHeight * centerIndex)
                .background(AppColor.bgInput, RoundedCornerShape(3.dp)),
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(totalHeight),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // A tap sets the year at once and reports it, without waiting for scrolling to settle.
            AppWheelColumn(
                values = years, selected = selYear, state = yState,
                itemHeight = itemHeight,
                label = { "${it}年" },
                modifier = Modifier.weight(1f).fillMaxHeight(),
                paddingRows = centerIndex, visibleRows = visibleCount,
                onSelect = { selYear = it; onValueChange(selYear, selMonth) },
            )
            // paddingRows equals centerIndex, so the highlighted row lines up with the band drawn
            // above.
            AppWheelColumn(
                values = months, selected = selMonth, state = mState,
                itemHeight = itemHeight,
                label = { "${it}月" },
                modifier = Modifier.weight(1f).fillMaxHeight(),
                paddingRows = centerIndex, visibleRows = visibleCount,
                onSelect = { selMonth = it; onValueChange(selYear, selMonth) },
            )

        }
    }
}
