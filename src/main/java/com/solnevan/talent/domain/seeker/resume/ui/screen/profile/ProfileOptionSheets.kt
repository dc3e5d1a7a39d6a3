/*
 * Bridges Option lists to a wheel picker that works on plain strings, mapping the selected value
 * to its label and the confirmed label back.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.profile

import androidx.compose.runtime.Composable

import com.solnevan.talent.domain.recruiter.register.ui.screen.SingleWheelConfirmPicker

@Composable
fun OptionSheet(
    title: String,
    options: List<Option>,
    selected: Int,
    onDismiss: () -> Unit,
    onConfirm: (Option) -> Unit,
) {
    // 复用「单列滚轮确认弹窗」，确认时按标签找回对应选项。
    val labels = options.map { it.label }
    // If no option has the selected value, the wheel gets an empty label.
    val currentLabel = options.find { it.value == selected }?.label.orEmpty()
    // Duplicate labels resolve to the first match, and an unmatched label calls nothing.
    SingleWheelConfirmPicker(
        title = title,
        options = labels,
        selected = currentLabel,
        onConfirm = { label -> options.find { it.label == label }?.let(onConfirm) },
        onDismiss = onDismiss,
    )
}
