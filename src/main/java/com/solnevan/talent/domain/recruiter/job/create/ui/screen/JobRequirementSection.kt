/*
 * Renders the second step of the job-creation form, choosing one set of requirement rows by the
 * view model's job type, and formats salary and deadline values for display. Each picker row shows
 * the view model's value or a placeholder, plus a flag that is true when the value is blank or
 * zero. Picks are handed to the caller's callbacks, except the recruit deadline, which opens a
 * local wheel sheet whose confirmed string is written straight back to the view model. Deadlines
 * are shown as yyyy-MM-dd in the Asia/Shanghai zone, whether stored as epoch seconds or ISO dates.
 */
package com.solnevan.talent.domain.recruiter.job.create.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import com.solnevan.talent.domain.recruiter.job.create.model.JobSkillMode
import com.solnevan.talent.domain.recruiter.job.create.ui.viewmodel.CreateJobViewModel
import com.solnevan.talent.ui.components.AppBottomPanel
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter

@Composable
fun StepTwoForm(
    viewModel: CreateJobViewModel,
    onPick: (PickerKind) -> Unit,
    onPickSalary: () -> Unit,
    onPickWorkAddress: () -> Unit,
    onPickPreference: () -> Unit,
    onPickParttimeTime: () -> Unit,
    onEdit: (EditTarget) -> Unit,
) {
    // Local flag for the deadline sheet; remember keeps it across recompositions but not across
    // configuration changes.
    val showDeadlineSheet = remember { mutableStateOf(false) }
    JobFormCard {
        // A jobType of 1 shows experience, education and monthly salary; every other value shows
        // settlement, part-time hours, deadline, salary, then the same experience and education
        // rows.
        if (viewModel.jobType == 1) {
            PickerRow("经验要求", viewModel.workYearsCn.ifBlank { "请选择经验要求" }, viewModel.workYearsCn.isBlank(), { onPick(PickerKind.WorkYears) })
            JobFormDivider()
            PickerRow("最低学历", viewModel.educationCn.ifBlank { "请选择学历" }, viewModel.educationCn.isBlank(), { onPick(PickerKind.Education) })
            JobFormDivider()
            // Passing salaryMonth lets a monthly salary render as "min-max元  xN月" instead of using
            // the 月 unit.
            PickerRow("职位薪资", salaryText(viewModel.salaryMin, viewModel.salaryMax, "月", viewModel.salaryMonth), viewModel.salaryMin <= 0, onPickSalary)
            JobFormDivider()
        } else {
            PickerRow("结算方式", viewModel.parttimeSettlementName.ifBlank { "请选择结算方式" }, viewModel.parttimeSettlementName.isBlank(), { onPick(PickerKind.Settlement) })
            JobFormDivider()
            PickerRow("兼职时间", viewModel.parttimeStr.ifBlank { "请选择兼职时间" }, viewModel.parttimeStr.isBlank(), onPickParttimeTime)
            JobFormDivider()
            // The text shown is normalized, but the placeholder flag below checks the raw stored
            // string.
            val deadline = formatDeadline(viewModel.parttimeRecruitDeadline)
            PickerRow(
                "招聘截止时间",
                deadline.ifBlank { "选择招聘截止时间" },
                viewModel.parttimeRecruitDeadline.isBlank(),
                { showDeadlineSheet.value = true },
            )
            JobFormDivider()
            PickerRow(
                "职位薪资",
                salaryText(
                    viewModel.parttimeSalaryMin,
                    viewModel.parttimeSalaryMax,
                    viewModel.parttimeWageUnitName.ifBlank { "元/时" },
                ),
                viewModel.parttimeSalaryMin <= 0,
                onPickSalary,
            )
            JobFormDivider()
            PickerRow("经验要求", viewModel.workYearsCn.ifBlank { "请选择经验要求" }, viewModel.workYearsCn.isBlank(), { onPick(PickerKind.WorkYears) })
            JobFormDivider()
            PickerRow("最低学历", viewModel.educationCn.ifBlank { "请选择学历" }, viewModel.educationCn.isBlank(), { onPick(PickerKind.Education) })
            JobFormDivider()
        }

        val prefSummary = viewModel.preferenceSummary()
        // An UNKNOWN skill mode raises the flag even when the summary has text.
        val unknownPreference = viewModel.skillMode == JobSkillMode.UNKNOWN
        PickerRow(
            viewModel.preferenceLabel,
            prefSummary.ifBlank { "请选择${viewModel.preferenceLabel}" },
            unknownPreference || prefSummary.isBlank(),
            onPickPreference,
        )
        JobFormDivider()
        // Input below 1 is raised to 1, so entering 0 stores 1.
        NumberInputRow("招聘人数", viewModel.recruitNum, "1") { viewModel.recruitNum = it.coerceAtLeast(1) }
        JobFormDivider()
        PickerRow(
            "工作地址",
            viewModel.workAddressText.ifBlank { "选择工作地址" },
            viewModel.workAddressText.isBlank(),
            onPickWorkAddress,
        )
    }

    // The sheet is composed only while the flag is set; confirming writes the deadline and then
    // hides the sheet.
    if (showDeadlineSheet.value) {
        RecruitDeadlineSheet(
            deadline = viewModel.parttimeRecruitDeadline,
            onDismiss = { showDeadlineSheet.value = false },
            onConfirm = {
                viewModel.parttimeRecruitDeadline = it
                showDeadlineSheet.value = false
            },
        )
    }
}

@Composable
private fun RecruitDeadlineSheet(
    deadline: String,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    // The stored deadline is either epoch seconds or an ISO date
    val initialDate = remember(deadline) {
        // Zero or negative numbers skip the epoch path and fall to ISO parsing, which fails for
        // them and leaves initialDate null.
        val epoch = deadline.toLongOrNull()
        if (epoch != null && epoch > 0L) {
            runCatching {
                // runCatching turns an out-of-range instant into null instead of throwing.
                LocalDate.ofInstant(Instant.ofEpochSecond(epoch), ZoneId.of("Asia/Shanghai"))
            }.getOrNull()
        } else {
            runCatching { LocalDate.parse(deadline) }.getOrNull()
        }
    }
    val wheelState = rememberFutureDateWheelState(initialDate)
    val wheelPanelHeight = 300.dp
    AppBottomPanel(
        visible = true,
        title = "截止时间",
        onCancel = onDismiss,
        onSave = {
            onConfirm(wheelState.formatted())
        },
        height = wheelPanelHeight,
    ) {
        FutureDateWheelContent(state = wheelState)
    }
}

// Accepts epoch seconds, an ISO date or a string starting with one; falls back to the trimmed input
fun formatDeadline(raw: String): String {
    val value = raw.trim()
    if (value.isEmpty()) return ""
    // Decimal strings are accepted, so "1700000000.5" is treated as 1700000000 seconds.
    parseEpochSeconds(value)?.takeIf { it > 0L }?.let { epoch ->
        runCatching {
            LocalDate.ofInstant(Instant.ofEpochSecond(epoch), ZoneId.of("Asia/Shanghai"))
        }.getOrNull()?.let { date ->
            return "${date.year}-${date.monthValue.toString().padStart(2, '0')}-${date.dayOfMonth.toString().padStart(2, '0')}"
        }
    }
    // Plain ISO dates are re-emitted with zero-padded month and day.
    runCatching { LocalDate.parse(value) }.getOrNull()?.let { date ->
        return "${date.year}-${date.monthValue.toString().padStart(2, '0')}-${date.dayOfMonth.toString().padStart(2, '0')}"
    }
    // The first ten characters cover a date followed by a time part, such as yyyy-MM-ddTHH:mm:ss.
    runCatching { LocalDate.parse(value.take(10)) }.getOrNull()?.let { date ->
        return "${date.year}-${date.monthValue.toString().padStart(2, '0')}-${date.dayOfMonth.toString().padStart(2, '0')}"
    }
    // Input that matches no form is returned trimmed but otherwise unchanged.
    return value
}

fun parseEpochSeconds(raw: String): Long? {
    raw.toLongOrNull()?.takeIf { it > 0L }?.let { return it }
    // Double values are truncated toward zero, so "1e9" gives 1000000000.
    raw.toDoubleOrNull()?.takeIf { it > 0.0 }?.let { return it.toLong() }
    return null
}

fun formatDeadlineFromLong(sec: Long?): String {
    // Null or non-positive seconds give an empty string, matching formatDeadline's result for
    // blank input.
    if (sec == null || sec <= 0L) return ""
    return runCatching {
        Instant.ofEpochSecond(sec).atZone(ZoneId.of("Asia/Shanghai"))
            .toLocalDate()
            .format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
    }.getOrDefault("")
}

fun salaryText(min: Int, max: Int, unit: String, salaryMonth: Int = 0): String {
    // Either bound at zero or below shows the placeholder, so a range of 0 to 5000 is treated as
    // unset.
    if (min <= 0 || max <= 0) return "请选择薪资范围"
    // With salaryMonth 13, the values 8000, 12000 and "月" give "8000-12000元  x13月"; with
    // salaryMonth 0 the unit is used instead, giving "8000-12000月".
    return if (salaryMonth > 0) {
        "$min-${max}元  x${salaryMonth}月"
    } else {
        "$min-$max$unit"
    }
}
