/*
 * Support pieces for the education edit screen: a chevron picker row, an error line and the
 * bottom-bar save. handleSave reads the form's mutable states and writes at most one validation
 * message back into errorMessageDelegate. Only when that message is empty does it build the
 * request map and call saveEducation.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.education

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeViewModel
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/** 带箭头的选择行；text 已含占位文案，filled 为 false 时按占位色显示。 */
@Composable
fun ChevronEdit(label: String, text: String, filled: Boolean, onClick: () -> Unit) =
    EduPickerRow(label = label, value = if (filled) text else "", placeholder = text, onClick = onClick)

/** 表单下方的错误提示；null 时不占位。 */
@Composable
fun ResumeErrorText(message: String?) {
    // A null message composes nothing, so the form shows no gap.
    if (message == null) return
    Text(message, color = AppColor.primary, fontSize = AppTypography.size13, modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp))
}

/**
 * 底栏保存：按与编辑页相同的规则校验，错误写入 errorMessageDelegate；通过后保存，
 * educationId 大于 0 时为修改。
 */
internal fun handleSave(
    educationId: Int,
    viewModel: ResumeViewModel,
    schoolNameDelegate: MutableState<String>,
    majorNameDelegate: MutableState<String>,
    eduIdDelegate: MutableIntState,
    startDateDelegate: MutableState<String>,
    endDateDelegate: MutableState<String>,
    errorMessageDelegate: MutableState<String>,
    schoolIdDelegate: MutableIntState,
    educationCnDelegate: MutableState<String>,
) {
    val schoolName = schoolNameDelegate.value.trim()
    val major = majorNameDelegate.value.trim()
    val startDate = startDateDelegate.value
    val endDate = endDateDelegate.value
    // The checks run in order and the first failure wins; for example, an empty school name is
    // reported even when every date is also missing.
    errorMessageDelegate.value = when {
        schoolName.isEmpty() -> "请填写学校名称"
        major.isEmpty() -> "请填写专业名称"
        // An education id of 0 or below means no degree has been picked.
        eduIdDelegate.intValue <= 0 -> "请选择学历"
        startDate.isBlank() -> "请选择入学时间"
        endDate.isBlank() -> "请选择毕业时间"
        // Both dates go through eduYmToTs before the comparison, so the check uses the converted
        // values rather than the raw strings; equal dates pass.
        endDate.eduYmToTs() < startDate.eduYmToTs() -> "毕业时间不能早于入学时间"
        else -> ""
    }
    if (errorMessageDelegate.value.isNotEmpty()) return
    // School name and major are sent trimmed, and both dates are sent as their eduYmToTs values.
    val params = mutableMapOf<String, Any?>(
        "school_name" to schoolName,
        "school_id" to schoolIdDelegate.intValue,
        "major" to major,
        "education_id" to eduIdDelegate.intValue,
        "education_cn" to educationCnDelegate.value,
        "start_date" to startDate.eduYmToTs(),
        "end_date" to endDate.eduYmToTs(),
    )
    // Without an id, the map describes a new entry.
    if (educationId > 0) params["id"] = educationId
    viewModel.saveEducation(params)
}
