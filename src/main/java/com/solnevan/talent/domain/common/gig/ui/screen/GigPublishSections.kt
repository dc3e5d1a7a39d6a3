/*
 * Provides the stateless Compose pieces of the gig publishing form: a tappable label/value row, a
 * 1–10 people stepper, a cost summary card, a month calendar grid and a four-chip start/end time
 * picker. Each piece renders only the values passed in and reports user choices through callbacks,
 * so the screen changes only when the caller feeds the new value back. The people stepper and the
 * time picker each remember just which popup is open, and both send choices through one private
 * option dialog. That dialog holds the pick locally and hands it to onSelect only when its confirm
 * button is pressed.
 */
package com.solnevan.talent.domain.common.gig.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import com.solnevan.talent.domain.common.gig.model.GigScheduleRules
import com.solnevan.talent.domain.common.gig.ui.viewmodel.GigPublishViewModel
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

import java.util.Calendar

/** 填报页的表单行、计数器与行内选择组件。 */
@Composable
fun GigPublishFormRow(
    label: String,
    value: String,
    onClick: () -> Unit
) {
    // The whole row is the click target, not just the chevron; the fixed 64dp label width keeps
    // values lined up across stacked rows.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            modifier = Modifier.width(64.dp),
            color = AppColor.textSub,
            fontSize = AppTypography.size14
        )
        // The weight takes all leftover width, which pushes the chevron to the right edge whatever
        // the value length.
        Text(
            text = value,
            modifier = Modifier.weight(1f),
            color = AppColor.textMain,
            fontSize = AppTypography.size14
        )
        Text(text = "›", color = AppColor.textSub, fontSize = AppTypography.size16)
    }
}

/**
 * The 1–10 range is kept only by disabling the step buttons and by the dialog's option list; an
 * incoming count is never clamped. For example, a count of 12 leaves minus enabled, disables plus,
 * and opens the dialog with no option highlighted.
 */
@Composable
fun GigPublishPeopleCounter(count: Int, onChange: (Int) -> Unit) {
    // Only this flag is remembered here; the count itself always comes from the caller.
    var showPicker by remember { mutableStateOf(false) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "人数",
            modifier = Modifier.width(64.dp),
            color = AppColor.textSub,
            fontSize = AppTypography.size14
        )
        Text(
            text = "1–10 人",
            color = AppColor.textSub,
            fontSize = AppTypography.size12
        )
        // The weighted spacer pushes the stepper controls to the far right of the row.
        Spacer(Modifier.weight(1f))
        // At count 1 this button is inert, so onChange never receives 0 from it; likewise plus
        // stops at 10.
        GigPublishCounterButton(
            label = "−",
            enabled = count > 1,
            onClick = { onChange(count - 1) }
        )
        // Tapping the number opens the grid picker instead of stepping by one.
        Box(
            modifier = Modifier
                .width(54.dp)
                .height(36.dp)
                .padding(horizontal = 4.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(AppColor.bgBlock)
                .clickable(onClick = { showPicker = true }),
            contentAlignment = Alignment.Center
        ) {
            Text(text = count.toString(), color = AppColor.textMain, fontSize = AppTypography.size15)
        }
        GigPublishCounterButton(
            label = "+",
            enabled = count < 10,
            onClick = { onChange(count + 1) }
        )
    }
    // The Dialog opens in its own window, so declaring it after the Row does not affect the
    // layout.
    if (showPicker) {
        // Ten options in 5 columns give two rows; toInt cannot fail here because every option is a
        // digit string, and the picker closes after the value is sent.
        GigPublishOptionDialog(
            title = "选择人数",
            options = (1..10).map { it.toString() },
            selected = count.toString(),
            columns = 5,
            onSelect = { onChange(it.toInt()); showPicker = false },
            onDismiss = { showPicker = false }
        )
    }
}

/**
 * Disabling removes the clickable modifier entirely, so taps on a disabled button do nothing; only
 * the text colour shows the state.
 */
@Composable
private fun GigPublishCounterButton(label: String, enabled: Boolean, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .width(36.dp)
            .height(36.dp)
            .border(1.dp, AppColor.line, RoundedCornerShape(8.dp))
            .then(if (enabled) Modifier.clickable(onClick = onClick) else Modifier),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = label,
            color = if (enabled) AppColor.primary else AppColor.placeholder,
            fontSize = AppTypography.size18
        )
    }
}

/**
 * Only formats the amounts it is given, each with two decimals (12.5 shows as "12.50");
 * expectedPay is not recomputed or checked against the other three values.
 */
@Composable
fun GigPublishCostSummary(
    perPerson: Double,
    peopleCount: Int,
    platformFee: Double,
    expectedPay: Double
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(AppColor.bgCard)
            .padding(horizontal = 14.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "费用明细",
            modifier = Modifier.padding(vertical = 6.dp),
            color = AppColor.textMain,
            fontSize = AppTypography.size15,
            fontWeight = AppTypography.weightBold
        )
        GigPublishCostRow("每人到手", "${String.format("%.2f", perPerson)} 元")
        GigPublishCostRow("人数", "$peopleCount 人")
        GigPublishCostRow("平台服务费（共）", "${String.format("%.2f", platformFee)} 元")
        GigPublishCostRow("预计支付", "${String.format("%.2f", expectedPay)} 元", highlight = true)
    }
}

/**
 * SpaceBetween pins the label left and the value right; highlight changes only the value's colour
 * and weight.
 */
@Composable
private fun GigPublishCostRow(label: String, value: String, highlight: Boolean = false) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(text = label, color = AppColor.textSub, fontSize = AppTypography.size13)
        Text(
            text = value,
            color = if (highlight) AppColor.primary else AppColor.textMain,
            fontSize = AppTypography.size14,
            fontWeight = if (highlight) AppTypography.weightBold else AppTypography.weightRegular
        )
    }
}

/**
 * month is a 0-based Calendar month, shown as month + 1, and onSelect receives the 0-based month
 * too. Paging is left to the caller: onPrev and onNext only fire, and this function never wraps
 * the month or changes the year.
 */
@Composable
fun GigPublishInlineCalendar(
    year: Int,
    month: Int,
    selected: String,
    onPrev: () -> Unit,
    onNext: () -> Unit,
    onSelect: (Int, Int, Int) -> Unit
) {
    // Calendar is lenient by default, so an out-of-range month would roll into another year;
    // coercing keeps the grid and header on the same year, e.g. 12 shows December.
    val safeMonth = month.coerceIn(0, 11)
    // Day 1 must be set along with year and month, because the instance starts at the current day
    // and a day such as 31 would otherwise roll a 30-day month forward.
    val cal = Calendar.getInstance().apply {
        set(Calendar.YEAR, year)
        set(Calendar.MONTH, safeMonth)
        set(Calendar.DAY_OF_MONTH, 1)
    }
    // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so subtracting 1 gives the number of blank
    // leading cells for the Sunday-first header; a Wednesday start (4) gives 3 blanks.
    val firstDow = (cal.get(Calendar.DAY_OF_WEEK) - 1).coerceIn(0, 6)
    // The actual maximum is the month's real length (28–31), with a floor of 28.
    val dim = cal.getActualMaximum(Calendar.DAY_OF_MONTH).coerceAtLeast(28)
    // Blanks and days are chunked into weeks of 7, so only the last row can be short; 3 blanks
    // plus 31 days give 34 cells in rows of 7, 7, 7, 7 and 6.
    val weeks = buildList {
        val cells = mutableListOf<Int?>()
        repeat(firstDow) { cells.add(null) }
        repeat(dim) { cells.add(it + 1) }
        cells.chunked(7).forEach { add(it) }
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(AppColor.bgCard)
            .padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "‹",
                modifier = Modifier.clickable(onClick = onPrev).padding(8.dp),
                color = AppColor.primary,
                fontSize = AppTypography.size18
            )
            Text(
                text = "${year}年${safeMonth + 1}月",
                color = AppColor.textMain,
                fontSize = AppTypography.size15,
                fontWeight = AppTypography.weightBold
            )
            Text(
                text = "›",
                modifier = Modifier.clickable(onClick = onNext).padding(8.dp),
                color = AppColor.primary,
                fontSize = AppTypography.size18
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The order starts on Sunday to match the blank count derived above.
            listOf("日", "一", "二", "三", "四", "五", "六").forEach { week ->
                Text(
                    text = week,
                    modifier = Modifier.weight(1f),
                    color = AppColor.textSub,
                    fontSize = AppTypography.size12,
                    textAlign = TextAlign.Center
                )
            }
        }
        Spacer(Modifier.height(6.dp))
        weeks.forEach { row ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                row.forEach { day ->
                    val dateStr = if (day != null) {
                        // Builds a yyyy-MM-dd string with the 1-based month (month index 2 and day
                        // 5 give "-03-05" after the year); selected must use exactly this format
                        // to match.
                        String.format("%04d-%02d-%02d", year, safeMonth + 1, day)
                    } else {
                        ""
                    }
                    // Blank cells get an empty string and are excluded explicitly, so they never
                    // show as selected, even when selected is itself empty.
                    val isSelected = dateStr.isNotEmpty() && dateStr == selected
                    // Only real days are passed to the rule check; days it reports as before today
                    // are dimmed and not clickable.
                    val isPast = dateStr.isNotEmpty() && GigScheduleRules.isDateBeforeToday(dateStr)
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(36.dp)
                            .padding(2.dp)
                            .clip(RoundedCornerShape(6.dp))
                            .background(if (isSelected) Color(0xFFFF6200) else AppColor.bgCard)
                            .then(
                                if (day != null && !isPast) {
                                    // Only real, not-past days get a click handler; a selected
                                    // date that is already past still shows highlighted but cannot
                                    // be tapped.
                                    Modifier.clickable {
                                        // Passes safeMonth, the 0-based month, not the 1-based
                                        // number used in dateStr.
                                        onSelect(year, safeMonth, day)
                                    }
                                } else {
                                    Modifier
                                }
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // Blank cells render as an empty box so the column widths stay fixed.
                        if (day != null) {
                            Text(
                                text = day.toString(),
                                color = when {
                                    isSelected -> Color.White
                                    isPast -> AppColor.textMuted
                                    else -> AppColor.textMain
                                },
                                fontSize = AppTypography.size13
                            )
                        }
                    }
                }
                // Weighted spacers fill the short last week so each day cell keeps one seventh of
                // the width.
                repeat(7 - row.size) {
                    Spacer(Modifier.weight(1f))
                }
            }
        }
    }
}

/** 工作时间：四段小时/分钟选择，每段点开弹出选择浮层。 */
@Composable
fun GigPublishTimePickers(
    startHm: String,
    endHm: String,
    onStartHour: (String) -> Unit,
    onStartMinute: (String) -> Unit,
    onEndHour: (String) -> Unit,
    onEndMinute: (String) -> Unit
) {
    // Holds which of the four chips has its dialog open; null means no dialog is shown.
    var picking by remember { mutableStateOf<GigTimeTarget?>(null) }
    // Expects "HH:mm"; each part is padded to two digits, and defaults apply only when a part is
    // missing. "9:5" becomes 09 and 05, but an empty string splits to [""], so the start hour pads
    // to "00" rather than the "09" default.
    val sp = startHm.split(":")
    val ep = endHm.split(":")
    val startHour = sp.getOrNull(0)?.padStart(2, '0') ?: "09"
    val startMin = sp.getOrNull(1)?.padStart(2, '0') ?: "00"
    val endHour = ep.getOrNull(0)?.padStart(2, '0') ?: "13"
    val endMin = ep.getOrNull(1)?.padStart(2, '0') ?: "00"
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(AppColor.bgCard)
            .padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "开始 / 结束时间",
            color = AppColor.textMain,
            fontSize = AppTypography.size15,
            fontWeight = AppTypography.weightBold
        )
        Spacer(Modifier.height(8.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Chips only record the target; all value changes happen through the dialog's
            // onSelect.
            GigPublishTimeChip(startHour) { picking = GigTimeTarget.StartHour }
            Text(text = ":", color = AppColor.textMain, fontSize = AppTypography.size16)
            GigPublishTimeChip(startMin) { picking = GigTimeTarget.StartMinute }
            Text(text = "至", color = AppColor.textSub, fontSize = AppTypography.size13)
            GigPublishTimeChip(endHour) { picking = GigTimeTarget.EndHour }
            Text(text = ":", color = AppColor.textMain, fontSize = AppTypography.size16)
            GigPublishTimeChip(endMin) { picking = GigTimeTarget.EndMinute }
        }
    }
    // Copying the delegated state into a local val allows a smart cast to non-null and fixes the
    // target for the callbacks below.
    val target = picking
    if (target != null) {
        // Chooses the option list and grid width: 6 columns for hours and 4 for minutes.
        val isHour = target == GigTimeTarget.StartHour || target == GigTimeTarget.EndHour
        // The chip's current text is passed as the preselection; if it is not in the option list,
        // no cell is highlighted.
        val current = when (target) {
            GigTimeTarget.StartHour -> startHour
            GigTimeTarget.StartMinute -> startMin
            GigTimeTarget.EndHour -> endHour
            GigTimeTarget.EndMinute -> endMin
        }
        val title = when (target) {
            GigTimeTarget.StartHour -> "选择开始小时"
            GigTimeTarget.StartMinute -> "选择开始分钟"
            GigTimeTarget.EndHour -> "选择结束小时"
            GigTimeTarget.EndMinute -> "选择结束分钟"
        }
        GigPublishOptionDialog(
            title = title,
            options = if (isHour) GigPublishViewModel.HOURS else GigPublishViewModel.MINUTES,
            selected = current,
            columns = if (isHour) 6 else 4,
            onSelect = { value ->
                when (target) {
                    // Sends the value to the callback for the captured target, then clears picking
                    // so the dialog closes.
                    GigTimeTarget.StartHour -> onStartHour(value)
                    GigTimeTarget.StartMinute -> onStartMinute(value)
                    GigTimeTarget.EndHour -> onEndHour(value)
                    GigTimeTarget.EndMinute -> onEndMinute(value)
                }
                picking = null
            },
            onDismiss = { picking = null }
        )
    }
}

/**
 * The fixed 44dp width keeps all four chips the same size for one- or two-character text.
 */
@Composable
private fun GigPublishTimeChip(text: String, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .width(44.dp)
            .height(36.dp)
            .border(1.dp, AppColor.line, RoundedCornerShape(8.dp))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = AppColor.textMain,
            fontSize = AppTypography.size14,
            fontWeight = AppTypography.weightBold
        )
    }
}

/**
 * Tapping an option only moves the local highlight; confirm sends the highlighted option to
 * onSelect, while cancel or an outside tap calls onDismiss and discards it. The dialog never
 * closes itself, so each caller's onSelect must also hide it, as both callers here do.
 */
@Composable
private fun GigPublishOptionDialog(
    title: String,
    options: List<String>,
    selected: String,
    columns: Int,
    onSelect: (String) -> Unit,
    onDismiss: () -> Unit
) {
    // Keyed on title and selected, so the local pick resets to the caller's value whenever either
    // changes.
    var localSelected by remember(title, selected) { mutableStateOf(selected) }
    // chunked needs a positive column count and throws otherwise; 10 options in 5 columns give 2
    // full rows.
    val rows = options.chunked(columns)
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(AppColor.bgCard)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                color = AppColor.textMain,
                fontSize = AppTypography.size16,
                fontWeight = AppTypography.weightBold
            )
            Spacer(Modifier.height(12.dp))
            rows.forEach { row ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    row.forEach { option ->
                        val isSelected = option == localSelected
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .height(38.dp)
                                .clip(RoundedCornerShape(8.dp))
                                .background(if (isSelected) AppColor.primary else AppColor.bgBlock)
                                .clickable { localSelected = option },
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = option,
                                color = if (isSelected) AppColor.onPrimary else AppColor.textMain,
                                fontSize = AppTypography.size14
                            )
                        }
                    }
                    // Weighted spacers pad the last row so its options stay the same width as in
                    // full rows.
                    repeat(columns - row.size) {
                        Spacer(Modifier.weight(1f))
                    }
                }
                Spacer(Modifier.height(6.dp))
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Each pair is a label and whether it confirms, giving Cancel on the left and
                // Confirm on the right.
                listOf("取消" to false, "确定" to true).forEach { (label, confirm) ->
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(8.dp))
                            .background(if (confirm) AppColor.primary else AppColor.bgBlock)
                            .clickable {
                                // Confirm sends localSelected even if nothing was tapped, which is
                                // then the original selected value.
                                if (confirm) onSelect(localSelected) else onDismiss()
                            }
                            .padding(vertical = 11.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = label,
                            color = if (confirm) AppColor.onPrimary else AppColor.textMain,
                            fontSize = AppTypography.size14,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }
    }
}
