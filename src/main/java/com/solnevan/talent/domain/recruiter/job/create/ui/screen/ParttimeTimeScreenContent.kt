/*
 * Renders the Save bar of the part-time schedule screen. On click it either toasts the first
 * missing or inconsistent choice, or it saves. Saving writes a summary string and every raw id and
 * name from the screen's state holders into CreateJobViewModel, then calls onBack. The caller
 * computes the validity flags and canSave, and this class only reads them. The state holders are
 * read when Save runs, so they give their current contents at that moment.
 */
package com.solnevan.talent.domain.recruiter.job.create.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.recruiter.job.create.ui.viewmodel.CreateJobViewModel
import com.solnevan.talent.ui.components.AppBottomActionBar

/**
 * The Boolean flags are fixed for this instance. The MutableState and MutableIntState parameters
 * are live holders shared with the caller.
 */
internal class ParttimeTimeScreenContent(
    private val allValid: Boolean,
    private val durationValid: Boolean,
    private val periodValid: Boolean,
    private val weeklyValid: Boolean,
    private val viewModel: CreateJobViewModel,
    private val onBack: () -> Unit,
    private val canSave: Boolean,
    private val durationId: MutableIntState,
    private val customStart: MutableState<String>,
    private val customEnd: MutableState<String>,
    private val workTimeId: MutableIntState,
    private val durationName: MutableState<String>,
    private val timeRanges: MutableState<List<Pair<String, String>>>,
    private val shiftName: MutableState<String>,
    private val workTimeName: MutableState<String>,
    private val periodName: MutableState<String>,
    private val weeklyDaysName: MutableState<String>,
    private val periodId: MutableIntState,
    private val weeklyDaysId: MutableIntState,
    private val shiftId: MutableIntState
) {
    @Composable
    operator fun invoke() {
        // The lambda is rebuilt only when a flag, the view model or onBack changes. The state
        // holders are not keys, but their values are read inside the lambda, so they are never
        // stale.
        val onSave: () -> Unit = remember(
            allValid,
            durationValid,
            periodValid,
            weeklyValid,
            viewModel,
            onBack
        ) {
            {
                if (!allValid) {
                    // Report the first invalid selection; 528 is the custom date range, 524 time ranges, 537 shifts
                    val toast = if (!durationValid) {
                        // Outside the custom range mode, the only message is that no date is
                        // chosen. Inside it, a blank start is reported first, then a blank end,
                        // and otherwise the end is taken to precede the start.
                        if (durationId.intValue != 528) {
                            "请选择工作日期"
                        } else if (customStart.value.isBlank()) {
                            "请选择开始日期"
                        } else if (customEnd.value.isBlank()) {
                            "请选择结束日期"
                        } else {
                            "结束日期不能早于开始日期"
                        }
                    } else if (!periodValid) {
                        "请选择工作时间段"
                    } else if (!weeklyValid) {
                        "请选择每周工作天数"
                    } else if (workTimeId.intValue == 524) {
                        "请选择时间段"
                    } else if (workTimeId.intValue == 537) {
                        "请选择班次"
                    } else {
                        "请选择工作时间"
                    }
                    AppToast.show(toast)
                } else {
                    // The summary string is written before the raw fields. All of them come from
                    // the same holder values, so they agree.
                    viewModel.parttimeStr = buildContent(
                        durationId = durationId,
                        customStart = customStart,
                        customEnd = customEnd,
                        durationName = durationName,
                        workTimeId = workTimeId,
                        timeRanges = timeRanges,
                        shiftName = shiftName,
                        workTimeName = workTimeName,
                        periodName = periodName,
                        weeklyDaysName = weeklyDaysName
                    )

                    viewModel.parttimeDurationId = durationId.intValue
                    viewModel.parttimeDurationName = durationName.value
                    // Start and end are copied whatever the duration mode, so any leftover custom
                    // dates are saved as they are.
                    viewModel.parttimeDurationStart = customStart.value
                    viewModel.parttimeDurationEnd = customEnd.value

                    viewModel.parttimePeriodId = periodId.intValue
                    viewModel.parttimePeriodName = periodName.value
                    viewModel.parttimeWeeklyDaysId = weeklyDaysId.intValue
                    viewModel.parttimeWeeklyDaysName = weeklyDaysName.value

                    viewModel.parttimeWorkTimeId = workTimeId.intValue
                    viewModel.parttimeWorkTimeName = workTimeName.value
                    // Only the time-range mode keeps ranges. Every other mode clears the array,
                    // start and end.
                    viewModel.parttimeWorkTimeArray = if (workTimeId.intValue == 524) {
                        timeRanges.value.map { "${it.first}-${it.second}" }
                    } else emptyList()

                    viewModel.parttimeWorkStart = if (workTimeId.intValue == 524) {
                        // The start comes from the first range and the end from the last range.
                        // For example, ranges 09:00-12:00 and 14:00-18:00 give 09:00 and 18:00. An
                        // empty list gives empty strings.
                        timeRanges.value.firstOrNull()?.first.orEmpty()
                    } else ""
                    viewModel.parttimeWorkEnd = if (workTimeId.intValue == 524) {
                        timeRanges.value.lastOrNull()?.second.orEmpty()
                    } else ""

                    viewModel.parttimeShiftId = shiftId.intValue
                    viewModel.parttimeShiftName = shiftName.value
                    // Navigation happens only after every view model field is written.
                    onBack()
                }
            }
        }
        // The bar is enabled by canSave, not allValid. So the toast branch runs only when canSave
        // is true while allValid is false.
        AppBottomActionBar(
            text = "保存",
            onClick = onSave,
            enabled = canSave
        )
    }
}

/** 兼职时间摘要：528 自定义日期写作「开始~结束」，524 时间段以「;」连接，537 为「按班次·班次名」。 */
private fun buildContent(
    durationId: MutableIntState,
    customStart: MutableState<String>,
    customEnd: MutableState<String>,
    durationName: MutableState<String>,
    workTimeId: MutableIntState,
    timeRanges: MutableState<List<Pair<String, String>>>,
    shiftName: MutableState<String>,
    workTimeName: MutableState<String>,
    periodName: MutableState<String>,
    weeklyDaysName: MutableState<String>,
): String {
    // In custom mode both strings are joined with a tilde even if one is blank.
    val durationStr = if (durationId.intValue == 528) "${customStart.value}~${customEnd.value}" else durationName.value
    val workTimeStr = when (workTimeId.intValue) {
        // Ranges (09:00, 12:00) and (14:00, 18:00) become 09:00-12:00;14:00-18:00.
        524 -> timeRanges.value.joinToString(";") { "${it.first}-${it.second}" }
        537 -> "按班次·${shiftName.value}"
        else -> workTimeName.value
    }
    // The four labelled parts always appear in this order, separated by full-width semicolons. An
    // empty name still leaves its label in place.
    return "工作日期：$durationStr；工作时间段：${periodName.value}；每周工作天数：${weeklyDaysName.value}；工作时间：$workTimeStr"
}
