/*
 * Draws the part-time job form's scheduling section as one scrolling column: a date choice, a
 * time-period grid, a days-per-week grid and a work-time radio row. Every value is held in
 * caller-owned MutableState fields, so this body only reads and writes them and keeps no state of
 * its own. Each selection writes an option's id and name together. Choosing certain ids shows
 * extra inputs or clears inputs that no longer apply. The date and time pickers are only requested
 * through boolean flags; this body draws no dialog.
 */
package com.solnevan.talent.domain.recruiter.job.create.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnevan.talent.domain.recruiter.job.create.model.DURATION_OPTIONS
import com.solnevan.talent.domain.recruiter.job.create.model.PERIOD_OPTIONS
import com.solnevan.talent.domain.recruiter.job.create.model.SHIFT_OPTIONS
import com.solnevan.talent.domain.recruiter.job.create.model.WEEKLY_DAYS_OPTIONS
import com.solnevan.talent.domain.recruiter.job.create.model.WORK_TIME_RADIO_OPTIONS
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/** 兼职：工作日期、时间段、工作时间等 */
private class ParttimeTimeScreenBody(
    private val customRangeInvalid: Boolean,
    private val durationIdState: MutableIntState,
    private val durationNameState: MutableState<String>,
    private val customStartState: MutableState<String>,
    private val customEndState: MutableState<String>,
    private val showStartDialogState: MutableState<Boolean>,
    private val showEndDialogState: MutableState<Boolean>,
    private val periodIdState: MutableIntState,
    private val periodNameState: MutableState<String>,
    private val weeklyDaysIdState: MutableIntState,
    private val weeklyDaysNameState: MutableState<String>,
    private val workTimeIdState: MutableIntState,
    private val workTimeNameState: MutableState<String>,
    private val timeRangesState: MutableState<List<Pair<String, String>>>,
    private val shiftIdState: MutableIntState,
    private val shiftNameState: MutableState<String>,
    private val editingRangeIndexState: MutableIntState,
    private val showTimeDialogState: MutableState<Boolean>,
) : @Composable (PaddingValues) -> Unit {
    /**
     * Implementing the composable function type lets an instance be passed wherever a composable
     * content lambda taking PaddingValues is expected; the incoming padding is applied first,
     * before the horizontal inset.
     */
    @Composable
    override fun invoke(padding: PaddingValues) {
            // Background and imePadding come after verticalScroll, so they apply to the scrolled
            // content and not just the visible viewport.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .padding(horizontal = 16.dp)
                    .verticalScroll(rememberScrollState())
                    .background(AppColor.bgCard)
                    .imePadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Each section is a title followed by its chooser, laid out top to bottom in one
                // column.
                ParttimeSectionTitle("工作日期")
                // Picking any option other than id 528 wipes both custom dates. For example,
                // choosing 528, setting dates and then switching away leaves both strings empty,
                // so stale dates cannot survive.
                ParttimeChoiceGrid(
                    options = DURATION_OPTIONS,
                    selectedId = durationIdState.intValue,
                    onSelect = { opt ->
                        durationIdState.intValue = opt.id
                        durationNameState.value = opt.name
                        if (opt.id != 528) {
                            customStartState.value = ""
                            customEndState.value = ""
                        }
                    },
                )
                // The start and end fields appear only while id 528 is selected.
                if (durationIdState.intValue == 528) {
                    Spacer(Modifier.height(10.dp))
                    Row(Modifier.fillMaxWidth(), Arrangement.Start, Alignment.CenterVertically) {
                        // A blank date shows the placeholder label instead; tapping only sets the
                        // start flag to true.
                        ParttimeDateField(
                            "开始日期",
                            customStartState.value.ifBlank { "请选择" },
                        ) { showStartDialogState.value = true }
                        Spacer(Modifier.width(12.dp))
                        ParttimeDateField(
                            "结束日期",
                            customEndState.value.ifBlank { "请选择" },
                        ) { showEndDialogState.value = true }
                    }
                    // customRangeInvalid is a plain constructor value. The check itself is done by
                    // the caller, and this body only decides whether to show the message.
                    if (customRangeInvalid) {
                        Text(
                            "结束日期不能早于开始日期",
                            color = AppColor.primary,
                            fontSize = AppTypography.size13,
                            modifier = Modifier.padding(top = 8.dp),
                        )
                    }
                }

                // Unlike the date grid, selecting here clears nothing else.
                ParttimeSectionTitle("工作时间段")
                ParttimeChoiceGrid(
                    options = PERIOD_OPTIONS,
                    selectedId = periodIdState.intValue,
                    onSelect = { opt ->
                        periodIdState.intValue = opt.id
                        periodNameState.value = opt.name
                    },
                )

                // Same id-and-name write as the period grid, with no side effects.
                ParttimeSectionTitle("每周工作天数")
                ParttimeChoiceGrid(
                    options = WEEKLY_DAYS_OPTIONS,
                    selectedId = weeklyDaysIdState.intValue,
                    onSelect = { opt ->
                        weeklyDaysIdState.intValue = opt.id
                        weeklyDaysNameState.value = opt.name
                    },
                )

                // One choice resets up to two dependent inputs. Picking 537 empties the time
                // ranges and keeps the shift, picking 524 resets the shift to id 0 and an empty
                // name, and any other id clears both.
                ParttimeSectionTitle("工作时间")
                ParttimeRadioChoiceRow(
                    options = WORK_TIME_RADIO_OPTIONS,
                    selectedId = workTimeIdState.intValue,
                    onSelect = { opt ->
                        workTimeIdState.intValue = opt.id
                        workTimeNameState.value = opt.name
                        if (opt.id != 524) timeRangesState.value = emptyList()
                        if (opt.id != 537) {
                            shiftIdState.intValue = 0
                            shiftNameState.value = ""
                        }
                    },
                )
                // Range chips exist only for id 524. Adding writes index -1 and editing writes the
                // chip's index before raising the dialog flag, so whatever reads
                // editingRangeIndexState can tell add from edit. Removal builds a new list instead
                // of mutating in place, so the state sees a new value; for example, removing index
                // 0 from two ranges leaves just the second one.
                if (workTimeIdState.intValue == 524) {
                    Spacer(Modifier.height(10.dp))
                    ParttimeTimeRangeChips(
                        ranges = timeRangesState.value,
                        onAdd = {
                            editingRangeIndexState.intValue = -1
                            showTimeDialogState.value = true
                        },
                        onEdit = { idx ->
                            editingRangeIndexState.intValue = idx
                            showTimeDialogState.value = true
                        },
                        onRemove = { idx ->
                            timeRangesState.value = timeRangesState.value.toMutableList().apply { removeAt(idx) }
                        },
                    )
                }
                // The shift grid is shown only for id 537, matching the reset rule in the radio
                // handler above.
                if (workTimeIdState.intValue == 537) {
                    Spacer(Modifier.height(10.dp))
                    ParttimeChoiceGrid(
                        options = SHIFT_OPTIONS,
                        selectedId = shiftIdState.intValue,
                        onSelect = { opt ->
                            shiftIdState.intValue = opt.id
                            shiftNameState.value = opt.name
                        },
                    )
                }

                // The trailing gap keeps the last chooser from sitting flush against the bottom of
                // the scrolled content.
                Spacer(Modifier.height(20.dp))
            }
        }
    }
