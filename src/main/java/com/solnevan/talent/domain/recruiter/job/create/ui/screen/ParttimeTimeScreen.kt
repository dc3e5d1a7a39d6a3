/*
 * Runs a form screen where a recruiter picks a part-time schedule: date range, time-of-day period,
 * days per week and work time. Choosing certain work-time options adds either a shift picker or a
 * list of up to three custom time ranges. All choices start from values already held in
 * CreateJobViewModel and live in local Compose state while the user edits. Bottom sheets set dates
 * and time ranges and report back through callbacks. Nothing is written to the view model until
 * "继续" is pressed; it then copies every field, plus a summary string, back in one go and calls
 * onBack.
 */
package com.solnevan.talent.domain.recruiter.job.create.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.recruiter.job.create.model.DURATION_OPTIONS
import com.solnevan.talent.domain.recruiter.job.create.model.PERIOD_OPTIONS
import com.solnevan.talent.domain.recruiter.job.create.model.ParttimeOption
import com.solnevan.talent.domain.recruiter.job.create.model.SHIFT_OPTIONS
import com.solnevan.talent.domain.recruiter.job.create.model.WEEKLY_DAYS_OPTIONS
import com.solnevan.talent.domain.recruiter.job.create.model.WORK_TIME_RADIO_OPTIONS
import com.solnevan.talent.domain.recruiter.job.create.ui.viewmodel.CreateJobViewModel
import com.solnevan.talent.ui.components.AppPrimaryButton
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppRadius
import com.solnevan.talent.ui.theme.AppSpace
import com.solnevan.talent.ui.theme.AppText

/*
 * 选择兼职时间页
 *
 * 字段：时间范围 / 工作时间段 / 每周工作天数 / 工作时间 + 班次选择器 / 时间段选择器（custom）
 */

/** 将已保存 ID 或名称解析为选项 ID。 */
private fun resolveInitialParttimeId(
    options: List<ParttimeOption>,
    currentId: Int,
    currentName: String
): Int = when {
    // The id wins if it still matches an option; otherwise the name is looked up, and 0 means
    // nothing is selected. For example, with currentId 99 that no option has and currentName equal
    // to the name of the option with id 3, the result is 3; if neither matches, the result is 0.
    options.any { it.id == currentId } -> currentId
    else -> options.find { it.name == currentName }?.id ?: 0
}

/** 选择兼职时间主页面。 */
@Composable
fun ParttimeTimeScreen(
    viewModel: CreateJobViewModel,
    onBack: () -> Unit
) {
    var durationId by remember {
        mutableIntStateOf(
            resolveInitialParttimeId(DURATION_OPTIONS, viewModel.parttimeDurationId, viewModel.parttimeDurationName)
        )
    }
    var durationName by remember {
        mutableStateOf(
            DURATION_OPTIONS.find { it.id == durationId }?.name ?: viewModel.parttimeDurationName
        )
    }
    // Start and end dates are kept as plain strings exactly as the date sheet returns them. They
    // matter for validity only while durationId is 528.
    var durationStart by remember { mutableStateOf(viewModel.parttimeDurationStart) }
    var durationEnd by remember { mutableStateOf(viewModel.parttimeDurationEnd) }

    var periodId by remember {
        mutableIntStateOf(
            resolveInitialParttimeId(PERIOD_OPTIONS, viewModel.parttimePeriodId, viewModel.parttimePeriodName)
        )
    }
    var periodName by remember {
        mutableStateOf(
            PERIOD_OPTIONS.find { it.id == periodId }?.name ?: viewModel.parttimePeriodName
        )
    }

    var weeklyDaysId by remember {
        mutableIntStateOf(
            resolveInitialParttimeId(WEEKLY_DAYS_OPTIONS, viewModel.parttimeWeeklyDaysId, viewModel.parttimeWeeklyDaysName)
        )
    }
    var weeklyDaysName by remember {
        mutableStateOf(
            WEEKLY_DAYS_OPTIONS.find { it.id == weeklyDaysId }?.name ?: viewModel.parttimeWeeklyDaysName
        )
    }

    var workTimeId by remember {
        mutableIntStateOf(
            resolveInitialParttimeId(WORK_TIME_RADIO_OPTIONS, viewModel.parttimeWorkTimeId, viewModel.parttimeWorkTimeName)
        )
    }
    var workTimeName by remember {
        mutableStateOf(
            WORK_TIME_RADIO_OPTIONS.find { it.id == workTimeId }?.name ?: viewModel.parttimeWorkTimeName
        )
    }

    var shiftId by remember {
        mutableIntStateOf(
            resolveInitialParttimeId(SHIFT_OPTIONS, viewModel.parttimeShiftId, viewModel.parttimeShiftName)
        )
    }
    var shiftName by remember {
        mutableStateOf(
            SHIFT_OPTIONS.find { it.id == shiftId }?.name ?: viewModel.parttimeShiftName
        )
    }

    // Saved ranges are stored as "start-end" strings and are turned into pairs here. The save
    // handler joins them back with "-" in the same form, so the two formats must stay in step.
    var workTimeRanges by remember {
        mutableStateOf(
            viewModel.parttimeWorkTimeArray.mapNotNull {
                // An entry that does not split into exactly two parts is dropped: "09:00-12:00"
                // becomes ("09:00", "12:00"), while "09:00" or "a-b-c" is skipped.
                val p = it.split("-")
                if (p.size == 2) p[0] to p[1] else null
            }
        )
    }

    // These flags open the start-date, end-date and time-range sheets. editIndex tells the range
    // sheet which row it is editing; an index past the end of the list means a new row is being
    // added.
    var showStartSheet by remember { mutableStateOf(false) }
    var showEndSheet by remember { mutableStateOf(false) }
    var showRangeSheet by remember { mutableStateOf(false) }
    var editIndex by remember { mutableIntStateOf(-1) }
    // This is true when a summary was already saved on an earlier visit. It is read once when the
    // screen starts and is not updated on this screen.
    var hasParttimeStr by remember { mutableStateOf(viewModel.parttimeStr.isNotBlank()) }

    // The dates are compared as strings, not parsed, so the order check depends on both dates
    // using the same fixed-width format. Even while this is true, the end date can still be
    // picked.
    val customError = durationId == 528 &&
        durationStart.isNotBlank() &&
        durationEnd.isNotBlank() &&
        durationEnd < durationStart
    // The duration counts as valid when an option is chosen. For id 528 it also needs both dates
    // set and no order error.
    val durationValid = durationId != 0 && (durationId != 528 || (durationStart.isNotBlank() && durationEnd.isNotBlank() && !customError))
    val periodValid = periodId != 0
    val weeklyDaysValid = weeklyDaysId != 0
    // Work time needs a choice. Choosing 524 also requires at least one time range, and choosing
    // 537 also requires a shift.
    val workTimeValid = workTimeId != 0 && (
        workTimeId != 524 || workTimeRanges.isNotEmpty()
    ) && (workTimeId != 537 || shiftId != 0)

    val allValid = durationValid && periodValid && weeklyDaysValid && workTimeValid
    // A summary saved earlier enables the button even if some fields are now unset. A reversed
    // custom date range always disables it.
    val submitEnabled = (allValid || hasParttimeStr) && !customError

    /** 生成兼容渠道使用的短摘要。 */
    fun buildContent(): String {
        // The summary fills in the actual dates for 528 and the option name otherwise, and it is
        // built only from the state at the moment of the click.
        val durationStr = if (durationId == 528) "$durationStart~$durationEnd" else durationName
        val workTimeStr = when (workTimeId) {
            // Ranges [("09:00","12:00"), ("14:00","18:00")] give "09:00-12:00;14:00-18:00".
            524 -> workTimeRanges.joinToString(";") { "${it.first}-${it.second}" }
            537 -> "按班次·$shiftName"
            else -> workTimeName
        }
        return "工作日期：$durationStr；工作时间段：$periodName；每周工作天数：$weeklyDaysName；工作时间：$workTimeStr"
    }

    // The save handler in the bottom bar writes the summary string first and then every id, name,
    // date and range. Ids and names are written in pairs, so resolveInitialParttimeId finds a
    // consistent match on the next visit.
    AppScreenScaffold(
        title = "选择兼职时间",
        onBack = onBack,
        backgroundColor = AppColor.getBgCard(),
        bottomBar = {
            AppPrimaryButton(
                text = "继续",
                onClick = {
                    // 保存兼职配置并返回
                    val content = buildContent()
                    viewModel.parttimeStr = content
                    viewModel.parttimeDurationId = durationId
                    viewModel.parttimeDurationName = durationName
                    viewModel.parttimeDurationStart = durationStart
                    viewModel.parttimeDurationEnd = durationEnd
                    viewModel.parttimePeriodId = periodId
                    viewModel.parttimePeriodName = periodName
                    viewModel.parttimeWeeklyDaysId = weeklyDaysId
                    viewModel.parttimeWeeklyDaysName = weeklyDaysName
                    viewModel.parttimeWorkTimeId = workTimeId
                    viewModel.parttimeWorkTimeName = workTimeName
                    viewModel.parttimeShiftId = shiftId
                    viewModel.parttimeShiftName = shiftName
                    viewModel.parttimeWorkTimeArray = workTimeRanges.map { "${it.first}-${it.second}" }
                    onBack()
                },
                enabled = submitEnabled,
                modifier = Modifier.fillMaxWidth()
            )
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentPadding = PaddingValues(horizontal = AppSpace.s4, vertical = AppSpace.s2),
            verticalArrangement = Arrangement.spacedBy(AppSpace.s3)
        ) {
            // 时间范围
            item {
                // For 528 the subtitle shows the chosen dates, which may be empty strings on
                // either side of "~" until they are picked.
                ParttimeSectionTitle(
                    text = "时间范围",
                    subtitle = if (durationId == 528) "长期\u00b7自定义日期\u00b7$durationStart~$durationEnd" else durationName
                )
                Spacer(modifier = Modifier.height(AppSpace.s2))
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(AppSpace.s2),
                    verticalArrangement = Arrangement.spacedBy(AppSpace.s2)
                ) {
                    // Each option keeps its own last-tap time, remembered at its position in the
                    // loop. A second tap within 300 ms of the previous one on the same option is
                    // ignored, and only this duration row does this check.
                    DURATION_OPTIONS.forEach { option ->
                        var tapAt by remember { mutableLongStateOf(0L) }
                        ParttimeRadioOption(
                            text = option.name,
                            selected = durationId == option.id,
                            onClick = {
                                val now = System.currentTimeMillis()
                                if (now - tapAt < 300L) return@ParttimeRadioOption
                                tapAt = now
                                durationId = option.id
                                durationName = option.name
                            }
                        )
                    }
                }
                // The date button appears only for 528. Switching to another option hides it but
                // keeps durationStart and durationEnd, and the save handler still writes them.
                if (durationId == 528) {
                    Spacer(modifier = Modifier.height(AppSpace.s2))
                    ParttimeDateRangeButton(
                        startText = durationStart.ifBlank { "开始日期" },
                        endText = durationEnd.ifBlank { "结束日期" },
                        hasError = customError,
                        onStartClick = {
                            showStartSheet = true
                        },
                        onEndClick = {
                            showEndSheet = true
                        }
                    )
                }
            }

            // 工作时间段
            item {
                ParttimeSectionTitle(text = "工作时间段", subtitle = periodName)
                Spacer(modifier = Modifier.height(AppSpace.s2))
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(AppSpace.s2),
                    verticalArrangement = Arrangement.spacedBy(AppSpace.s2)
                ) {
                    // Period, weekly-days and work-time rows are plain single-choice rows: a tap
                    // sets both the id and the name, with no tap-interval check.
                    PERIOD_OPTIONS.forEach { option ->
                        ParttimeRadioOption(
                            text = option.name,
                            selected = periodId == option.id,
                            onClick = {
                                periodId = option.id
                                periodName = option.name
                            }
                        )
                    }
                }
            }

            // 每周工作天数
            item {
                ParttimeSectionTitle(text = "每周工作天数", subtitle = weeklyDaysName)
                Spacer(modifier = Modifier.height(AppSpace.s2))
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(AppSpace.s2),
                    verticalArrangement = Arrangement.spacedBy(AppSpace.s2)
                ) {
                    WEEKLY_DAYS_OPTIONS.forEach { option ->
                        ParttimeRadioOption(
                            text = option.name,
                            selected = weeklyDaysId == option.id,
                            onClick = {
                                weeklyDaysId = option.id
                                weeklyDaysName = option.name
                            }
                        )
                    }
                }
            }

            // 工作时间 + 班次选择器
            item {
                ParttimeSectionTitle(text = "工作时间", subtitle = workTimeName)
                Spacer(modifier = Modifier.height(AppSpace.s2))
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(AppSpace.s2),
                    verticalArrangement = Arrangement.spacedBy(AppSpace.s2)
                ) {
                    WORK_TIME_RADIO_OPTIONS.forEach { option ->
                        ParttimeRadioOption(
                            text = option.name,
                            selected = workTimeId == option.id,
                            onClick = {
                                workTimeId = option.id
                                workTimeName = option.name
                            }
                        )
                    }
                }
                // The shift picker appears only for 537. The chosen shift is kept after switching
                // away, and the save handler writes it either way.
                if (workTimeId == 537) {
                    Spacer(modifier = Modifier.height(AppSpace.s2))
                    Text(
                        text = "班次",
                        style = AppText.caption,
                        color = AppColor.getTextSecondary()
                    )
                    Spacer(modifier = Modifier.height(AppSpace.s2))
                    FlowRow(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(AppSpace.s2),
                        verticalArrangement = Arrangement.spacedBy(AppSpace.s2)
                    ) {
                        SHIFT_OPTIONS.forEach { shift ->
                            ParttimeRadioOption(
                                text = shift.name,
                                selected = shiftId == shift.id,
                                onClick = {
                                    shiftId = shift.id
                                    shiftName = shift.name
                                }
                            )
                        }
                    }
                }
            }

            // 时间段选择器（custom）
            if (workTimeId == 524) {
                // The range list and the add row are separate LazyColumn items. They exist only
                // while workTimeId is 524, but workTimeRanges itself is kept when the user
                // switches away.
                item {
                    ParttimeSectionTitle(text = "时间段", subtitle = "最多 3 段")
                }
                // Rows have no key, so they are identified by position. Deleting a row shifts the
                // indexes of the rows after it.
                itemsIndexed(workTimeRanges) { idx, range ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(AppRadius.md)
                            .background(AppColor.getBgCard())
                            .padding(horizontal = AppSpace.s4, vertical = AppSpace.s3),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "${range.first}-${range.second}",
                            style = AppText.body,
                            color = AppColor.getTextPrimary(),
                            modifier = Modifier.weight(1f)
                        )
                        Text(
                            text = "编辑",
                            style = AppText.caption,
                            color = AppColor.primary,
                            modifier = Modifier
                                .clip(AppRadius.pill)
                                .background(AppColor.getBgMuted())
                                .clickable {
                                    // The row's index is passed to the sheet, which opens
                                    // prefilled with that range and replaces it on confirm.
                                    editIndex = idx
                                    showRangeSheet = true
                                }
                                .padding(horizontal = AppSpace.s3, vertical = AppSpace.s1)
                        )
                        Spacer(modifier = Modifier.width(AppSpace.s2))
                        Text(
                            text = "删除",
                            style = AppText.caption,
                            color = AppColor.danger,
                            modifier = Modifier
                                .clip(AppRadius.pill)
                                .background(AppColor.getBgMuted())
                                .clickable {
                                    // A new list is assigned instead of changing the old one in
                                    // place, so the state change triggers a recomposition.
                                    workTimeRanges = workTimeRanges.toMutableList().apply {
                                        removeAt(idx)
                                    }
                                }
                                .padding(horizontal = AppSpace.s3, vertical = AppSpace.s1)
                        )
                    }
                    Spacer(modifier = Modifier.height(AppSpace.s2))
                }

                // The add row is hidden once three ranges exist. The confirm handler below checks
                // the same limit as well.
                if (workTimeRanges.size < 3) {
                    item {
                        Text(
                            text = "+ 添加时间段",
                            style = AppText.body,
                            color = AppColor.primary,
                            textAlign = TextAlign.Center,
                            modifier = Modifier
                                .fillMaxWidth()
                                .clip(AppRadius.md)
                                .background(AppColor.getBgCard())
                                .border(1.dp, AppColor.primary, AppRadius.md)
                                .clickable {
                                    // workTimeRanges.size is one past the last index, so the sheet
                                    // opens empty and confirm adds a new range.
                                    editIndex = workTimeRanges.size
                                    showRangeSheet = true
                                }
                                .padding(vertical = AppSpace.s3)
                        )
                    }
                }
            }
        }
    }

    // 日期选择抽屉
    if (showStartSheet) {
        // Both date sheets start at the current value, which may be blank. Confirming stores the
        // returned string as is, and dismissing leaves it unchanged.
        ParttimeDateWheelSheet(
            title = "选择开始日期",
            current = durationStart,
            onDismiss = { showStartSheet = false },
            onConfirm = {
                durationStart = it
                showStartSheet = false
            }
        )
    }
    if (showEndSheet) {
        ParttimeDateWheelSheet(
            title = "选择结束日期",
            current = durationEnd,
            onDismiss = { showEndSheet = false },
            onConfirm = {
                durationEnd = it
                showEndSheet = false
            }
        )
    }

    if (showRangeSheet) {
        // For an index past the end, getOrNull gives null, which starts the sheet empty for a new
        // range.
        val initial = workTimeRanges.getOrNull(editIndex)
        ParttimeTimeRangeSheet(
            initial = initial,
            onConfirm = { start, end ->
                // 不允许互相重复
                val duplicate = workTimeRanges.withIndex().any { (i, r) ->
                    i != editIndex && r.first == start && r.second == end
                }
                if (duplicate) {
                    // On a duplicate the sheet stays open so a different range can be chosen. A
                    // range counts as a duplicate when both its start and end match another row;
                    // the row being edited is skipped, so confirming it unchanged is allowed.
                    AppToast.show("该时间段已存在")
                } else {
                    // The new list is built from a copy, and the sheet closes after it is
                    // assigned.
                    val next = workTimeRanges.toMutableList()
                    // When editIndex is a real row, that row is replaced. Otherwise a range is
                    // added, but only while fewer than three exist, so a fourth confirm closes the
                    // sheet without adding anything.
                    if (editIndex in next.indices) {
                        next[editIndex] = start to end
                    } else if (next.size < 3) {
                        next.add(start to end)
                    }
                    workTimeRanges = next
                    showRangeSheet = false
                }
            },
            onDismiss = { showRangeSheet = false }
        )
    }
}
