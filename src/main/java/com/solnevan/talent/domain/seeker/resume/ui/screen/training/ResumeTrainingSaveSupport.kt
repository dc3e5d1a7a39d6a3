/*
 * Validation and saving for the training form's bottom bar. Both year-month strings are converted
 * with ymSeconds, and the checks run in order so only the first failure reaches errorMessage. On
 * success, trimmed text and the converted dates go to saveTraining.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.training

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.solnevan.talent.core.util.DateFormatter
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeViewModel

/**
 * 底栏保存：与编辑页相同的校验，错误写入 errorMessage（通过时清空）；trainingId 大于 0 时为修改。
 */
internal fun handleSave(
    trainingId: Int,
    viewModel: ResumeViewModel,
    organization: MutableState<String>,
    course: MutableState<String>,
    startDate: MutableState<String>,
    isCurrent: MutableIntState,
    endDate: MutableState<String>,
    errorMessage: MutableState<String>,
    certificate: MutableState<String>,
    description: MutableState<String>,
) {
    // Only the value 1 counts as ongoing; any other value requires an end date.
    val current = isCurrent.intValue == 1
    val start = ymSeconds(startDate.value)
    val end = ymSeconds(endDate.value)
    errorMessage.value = when {
        organization.value.isBlank() -> "请填写培训机构"
        course.value.isBlank() -> "请填写培训课程"
        startDate.value.isBlank() -> "请选择开始时间"
        // Both end-date checks are skipped for an ongoing training.
        !current && endDate.value.isBlank() -> "请选择结束时间"
        !current && end < start -> "结束时间不能早于开始时间"
        else -> ""
    }
    if (errorMessage.value.isNotEmpty()) return
    // An ongoing training always sends end_date 0.
    val params = mutableMapOf<String, Any?>(
        "training_organization" to organization.value.trim(),
        "training_course" to course.value.trim(),
        "certificate" to certificate.value.trim(),
        "description" to description.value.trim(),
        "start_date" to start,
        "end_date" to if (current) 0L else end,
        "is_current" to isCurrent.intValue,
    )
    if (trainingId > 0) params["id"] = trainingId
    viewModel.saveTraining(params)
}

/**
 * Blank input, and any string that fails to parse as yyyy-MM, both become 0.
 */
private fun ymSeconds(ym: String): Long = if (ym.isBlank()) 0L else (DateFormatter.parseSeconds("yyyy-MM", ym) ?: 0L)
