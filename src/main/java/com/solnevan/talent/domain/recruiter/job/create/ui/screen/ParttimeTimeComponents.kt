/*
 * Builds the Compose pieces for a part-time job's time and date settings: section titles,
 * single-choice tags, option grids, date fields, time-range chips, and bottom sheets with wheel
 * pickers. None of the components owns the selection or the list contents. Each one takes its
 * current values as parameters and reports taps through callbacks, so the caller keeps the state
 * and recomposes with new values. The time-range sheet keeps four remembered list states and turns
 * their first visible items into "HH:mm" strings only when Save is pressed. The date sheet parses
 * an ISO date string and hands all wheel handling to a future-date wheel state.
 */
package com.solnevan.talent.domain.recruiter.job.create.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.solnevan.talent.R
import com.solnevan.talent.domain.recruiter.job.create.model.ParttimeOption
import com.solnevan.talent.ui.components.AppBottomPanel
import com.solnevan.talent.ui.components.AppWheelColumn
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

/**
 * Shows a grey section label, followed by a primary-coloured subtitle that holds the current
 * selection.
 */
@Composable
internal fun ParttimeSectionTitle(text: String, subtitle: String = "") {
    Row(modifier = Modifier.padding(top = 18.dp, bottom = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = text,
            color = AppColor.textSub,
            fontSize = AppTypography.size13,
        )
        // 副标题显示当前选择，未选时不显示。
        if (subtitle.isNotBlank()) {
            Spacer(modifier = Modifier.width(8.dp))
            Text(text = subtitle, color = AppColor.primary, fontSize = AppTypography.size13)
        }
    }
}

/** 单选标签：选中时主色底白字，未选时浅底正文色。 */
@Composable
internal fun ParttimeRadioOption(text: String, selected: Boolean, onClick: () -> Unit) {
    // The clip comes before the background, so the fill gets rounded corners. The horizontal
    // padding comes after clickable, so it sits inside the tap area and the whole tag responds to
    // taps.
    Box(
        modifier = Modifier
            .height(36.dp)
            .clip(RoundedCornerShape(6.dp))
            .background(if (selected) AppColor.primary else AppColor.bgPage)
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(text = text, color = if (selected) Color.White else AppColor.textMain, fontSize = AppTypography.size14)
    }
}

/** 自定义日期区间：开始、结束两个按钮；[hasError] 时文字为危险色。 */
@Composable
internal fun ParttimeDateRangeButton(
    startText: String,
    endText: String,
    hasError: Boolean,
    onStartClick: () -> Unit,
    onEndClick: () -> Unit,
) {
    // A single error flag colours both labels, so the start and end buttons can't be marked
    // separately.
    val textColor = if (hasError) AppColor.danger else AppColor.textMain
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // Pairing each label with its callback lets both buttons share one layout. The check index
        // > 0 inserts the "~" only between them, and weight(1f) gives each button half of the
        // width that remains.
        listOf(startText to onStartClick, endText to onEndClick).forEachIndexed { index, (label, onClick) ->
            if (index > 0) Text("~", modifier = Modifier.padding(horizontal = 8.dp), color = AppColor.textSub, fontSize = AppTypography.size14)
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(40.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(AppColor.bgPage)
                    .clickable(onClick = onClick),
                contentAlignment = Alignment.Center
            ) {
                Text(text = label, color = textColor, fontSize = AppTypography.size14)
            }
        }
    }
}

/**
 * Shows options as a grid of selectable cells. A cell is highlighted when its id equals
 * selectedId, so an unknown selectedId highlights nothing and duplicate ids would highlight
 * several cells. onSelect receives the whole option, not only its id.
 */
@Composable
internal fun ParttimeChoiceGrid(
    options: List<ParttimeOption>,
    selectedId: Int,
    modifier: Modifier = Modifier,
    onSelect: (ParttimeOption) -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // chunked(3) makes rows of three; for example, seven options become rows of 3, 3 and 1.
        options.chunked(3).forEach { rowOptions ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                rowOptions.forEach { option ->
                    ParttimeChoiceCell(
                        name = option.name,
                        selected = option.id == selectedId,
                        modifier = Modifier.weight(1f),
                        onClick = { onSelect(option) },
                    )
                }
                // Fills a short last row with weighted spacers so its cells keep one-third width
                // instead of stretching. A row of 1 gets 2 spacers, and a full row gets none.
                repeat(3 - rowOptions.size) {
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}

/**
 * Shows a single grid cell. The caller's modifier supplies the weight, and the selected state
 * switches the fill to primary and the text to white.
 */
@Composable
private fun ParttimeChoiceCell(
    name: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    Box(
        modifier = modifier
            .height(44.dp)
            .clip(RoundedCornerShape(6.dp))
            .background(if (selected) AppColor.primary else AppColor.bgPage)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = name,
            color = if (selected) Color.White else AppColor.textMain,
            fontSize = AppTypography.size15,
        )
    }
}

/**
 * Shows options as a horizontal radio list with select and unselect icons; the whole icon-and-text
 * group is one tap target.
 */
@Composable
internal fun ParttimeRadioChoiceRow(
    options: List<ParttimeOption>,
    selectedId: Int,
    onSelect: (ParttimeOption) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each item except the last gets 28dp of end padding (index < lastIndex), so the gaps sit
        // only between items. That padding is applied after clickable, so each gap is part of the
        // tap area of the item before it.
        options.forEachIndexed { index, option ->
            Row(
                modifier = Modifier
                    .clickable { onSelect(option) }
                    .padding(
                        top = 4.dp,
                        end = if (index < options.lastIndex) 28.dp else 0.dp,
                        bottom = 4.dp,
                    ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon follows the same id match as the grid, and contentDescription is null,
                // so the icon adds no accessibility label of its own.
                Image(
                    painterResource(
                        if (option.id == selectedId) R.drawable.legacy_ic_greeting_select else R.drawable.legacy_ic_greeting_unselect
                    ),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp)
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = option.name,
                    color = AppColor.textMain,
                    fontSize = AppTypography.size15
                )
            }
        }
    }
}

/**
 * As a RowScope extension it can use weight(1f), so several fields placed in the caller's Row
 * share its width equally. A blank value only changes the text colour to the placeholder colour;
 * nothing else is shown in its place.
 */
@Composable
internal fun RowScope.ParttimeDateField(
    label: String,
    value: String,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier.weight(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(label, color = AppColor.textSub, fontSize = AppTypography.size13)
        Spacer(modifier = Modifier.height(6.dp))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(AppColor.bgPage)
                .clickable(onClick = onClick),
            contentAlignment = Alignment.CenterStart
        ) {
            Text(
                text = value,
                modifier = Modifier.padding(start = 12.dp),
                color = if (value.isBlank()) AppColor.placeholder else AppColor.textMain,
                fontSize = AppTypography.size15,
            )
        }
    }
}

/**
 * Shows each time range as a chip and ends with an "add" chip. Edit and remove report the position
 * in ranges, so the caller must resolve indices against the same list it passed in.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun ParttimeTimeRangeChips(
    ranges: List<Pair<String, String>>,
    onAdd: () -> Unit,
    onEdit: (Int) -> Unit,
    onRemove: (Int) -> Unit,
) {
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Each pair is rendered as "start-end", for example "09:00-12:00".
        ranges.forEachIndexed { index, (start, end) ->
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(6.dp))
                    .background(AppColor.primarySoft)
                    .padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The text and the delete icon have separate clickables, so tapping the label
                // edits and tapping the icon removes. The vertical padding inside each clickable
                // enlarges its tap area.
                Text(
                    text = "$start-$end",
                    modifier = Modifier
                        .clickable { onEdit(index) }
                        .padding(vertical = 8.dp),
                    color = AppColor.primary,
                    fontSize = AppTypography.size14,
                )
                Image(
                    painterResource(R.drawable.legacy_ic_grid_time_del),
                    contentDescription = null,
                    modifier = Modifier
                        .clickable { onRemove(index) }
                        .padding(start = 6.dp, top = 8.dp, bottom = 8.dp),
                )
            }
        }
        // The add chip appears only while there are fewer than three ranges, so with three ranges
        // the user can only edit or remove.
        if (ranges.size < 3) {
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(6.dp))
                    .background(AppColor.primarySoft)
                    .clickable(onClick = onAdd)
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painterResource(R.drawable.legacy_ic_grid_time_add),
                    contentDescription = null
                )
                Text(
                    "添加时间段",
                    modifier = Modifier.padding(start = 4.dp),
                    color = AppColor.primary,
                    fontSize = AppTypography.size14,
                )
            }
        }
    }
}

/**
 * Shows two hour-and-minute wheel pairs for a start and end time. Hours run 0 to 23 and minutes
 * move in quarter-hour steps, and the chosen values are returned as zero-padded "HH:mm" strings.
 */
@Composable
internal fun ParttimeTimeRangeSheet(
    initial: Pair<String, String>?,
    onConfirm: (String, String) -> Unit,
    onDismiss: () -> Unit,
) {
    val hours = remember { (0..23).toList() }
    val minutes = remember { listOf(0, 15, 30, 45) }
    // The formatter is remembered once and passed to the wheels; it zero-pads to two digits, so 7
    // becomes "07".
    val pad2 = remember { { value: Int -> value.toString().padStart(2, '0') } }
    // Maps an "HH:mm" string to wheel indices, falling back to the first item.
    fun indexOf(start: String?): Pair<Int, Int> {
        if (start == null) return 0 to 0
        val parts = start.split(":")
        if (parts.size < 2) return 0 to 0
        val h = parts[0].toIntOrNull() ?: return 0 to 0
        val m = parts[1].toIntOrNull() ?: return 0 to 0
        // A value missing from its list gives indexOf -1, which is clamped to 0. For example,
        // "09:20" maps to indices (9, 0) and opens at 09:00, while "9" (a single part) or "ab:15"
        // opens at (0, 0).
        return hours.indexOf(h).coerceAtLeast(0) to minutes.indexOf(m).coerceAtLeast(0)
    }
    // Start and end are parsed independently, and a null initial opens both wheel pairs at 00:00.
    val (sh, sm) = indexOf(initial?.first)
    val (eh, em) = indexOf(initial?.second)
    // rememberLazyListState applies the initial index only when the state is first created, so
    // changing initial while the sheet stays in composition does not move the wheels.
    val startHourState = rememberLazyListState(sh)
    val startMinuteState = rememberLazyListState(sm)
    val endHourState = rememberLazyListState(eh)
    val endMinuteState = rememberLazyListState(em)
    val itemHeight = 44.dp

    // Save reads each wheel's firstVisibleItemIndex, clamped to the list bounds, and formats it.
    // For example, start indices (9, 2) give "09:30". The end time is not checked against the
    // start time before onConfirm.
    AppBottomPanel(
        visible = true,
        title = "选择时间段",
        onCancel = onDismiss,
        onSave = {
            val s = "${pad2(hours[startHourState.firstVisibleItemIndex.coerceIn(0, hours.lastIndex)])}:${pad2(minutes[startMinuteState.firstVisibleItemIndex.coerceIn(0, minutes.lastIndex)])}"
            val e = "${pad2(hours[endHourState.firstVisibleItemIndex.coerceIn(0, hours.lastIndex)])}:${pad2(minutes[endMinuteState.firstVisibleItemIndex.coerceIn(0, minutes.lastIndex)])}"
            onConfirm(s, e)
        },
        height = 300.dp,
        saveText = "确定",
    ) {
        // The picker area is five rows tall (5 × 44dp = 220dp), which matches two padding rows
        // above and below the middle row.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(itemHeight * 5)
                .padding(horizontal = 16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // This band is offset by two row heights to mark the middle row. It is declared before
            // the Row, so the wheels draw on top of it.
            Box(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .fillMaxWidth()
                    .height(itemHeight)
                    .offset(y = itemHeight * 2)
                    .background(AppColor.bgPage, RoundedCornerShape(3.dp)),
            )
            Row(
                modifier = Modifier.fillMaxSize(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Both wheel pairs use weight(1f), so they split the width left over after the "-"
                // separator.
                ParttimeTimeWheelPair(
                    hours = hours,
                    minutes = minutes,
                    hourState = startHourState,
                    minuteState = startMinuteState,
                    itemHeight = itemHeight,
                    format = pad2,
                    modifier = Modifier.weight(1f),
                )
                Text(
                    "-",
                    modifier = Modifier.padding(horizontal = 4.dp),
                    color = AppColor.textMain,
                    fontSize = AppTypography.size16,
                )
                ParttimeTimeWheelPair(
                    hours = hours,
                    minutes = minutes,
                    hourState = endHourState,
                    minuteState = endMinuteState,
                    itemHeight = itemHeight,
                    format = pad2,
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
}

/**
 * Shows an hour wheel and a minute wheel side by side. The highlighted value uses the same clamped
 * firstVisibleItemIndex rule as the sheet's save action, so the shown selection and the saved
 * value come from one calculation.
 */
@Composable
private fun ParttimeTimeWheelPair(
    hours: List<Int>,
    minutes: List<Int>,
    hourState: LazyListState,
    minuteState: LazyListState,
    itemHeight: Dp,
    format: (Int) -> String,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.fillMaxHeight(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AppWheelColumn(
            values = hours,
            selected = hours[hourState.firstVisibleItemIndex.coerceIn(0, hours.lastIndex)],
            state = hourState,
            itemHeight = itemHeight,
            label = format,
            modifier = Modifier.weight(1f),
            paddingRows = 2
        )
        AppWheelColumn(
            values = minutes,
            selected = minutes[minuteState.firstVisibleItemIndex.coerceIn(0, minutes.lastIndex)],
            state = minuteState,
            itemHeight = itemHeight,
            label = format,
            modifier = Modifier.weight(1f),
            paddingRows = 2
        )
    }
}

/**
 * Converts epoch milliseconds to a yyyy-MM-dd date in the fixed Asia/Shanghai zone rather than the
 * device's zone. For example, 0 becomes "1970-01-01", because UTC midnight is 08:00 there. Month
 * and day are padded to two digits, but the year is not.
 */
internal fun formatParttimeMillis(millis: Long): String {
    val date = Instant.ofEpochMilli(millis).atZone(ZoneId.of("Asia/Shanghai")).toLocalDate()
    return "${date.year}-${date.monthValue.toString().padStart(2, '0')}-${date.dayOfMonth.toString().padStart(2, '0')}"
}

@Composable
internal fun ParttimeDateWheelSheet(
    title: String,
    current: String,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    // LocalDate.parse expects ISO yyyy-MM-dd, and runCatching turns blank or malformed input into
    // null. The result is keyed on current, so a new string is parsed again.
    val date = remember(current) {
        runCatching { LocalDate.parse(current) }.getOrNull()
    }
    val state = rememberFutureDateWheelState(initial = date)
    AppBottomPanel(
        visible = true,
        title = title,
        onCancel = onDismiss,
        onSave = { onConfirm(state.formatted()) },
        height = 300.dp,
    ) {
        FutureDateWheelContent(state = state)
    }
}
