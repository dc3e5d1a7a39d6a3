/*
 * Shows a centred dialog where the user picks one interview feedback result from a row of buttons,
 * may add an optional reason, and sends both through onSubmit. The selected result id controls the
 * button colours, whether the reason field appears, and its placeholder. While isSubmitting is
 * true, every input and button is disabled. feedbackTone maps result ids to colours, and
 * defaultInterviewFeedbackOptions supplies the default choices.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnevan.talent.domain.common.interview.ui.component.InterviewCompactActionButton
import com.solnevan.talent.domain.common.interview.ui.component.InterviewVisualTone
import com.solnevan.talent.ui.components.AppDialogTextField
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * onSubmit receives the chosen result id and the reason text exactly as typed, which may be empty.
 * With the default initialSelected of 0, no default option matches, so no button is selected at
 * first.
 */
@Composable
fun ChatInterviewFeedbackDialog(
    isSubmitting: Boolean,
    onSubmit: (Int, String) -> Unit,
    onDismiss: () -> Unit,
    title: String = "将面试结果发送给对方",
    message: String = "请选择面试反馈结果",
    options: List<Pair<Int, String>> = defaultInterviewFeedbackOptions,
    showReason: Boolean = true,
    submitText: String = "确认发送",
    initialSelected: Int = 0,
) {
    // The state is keyed on initialSelected, so a new value from the caller resets the selection.
    // Otherwise the user's pick survives recomposition.
    var selected by remember(initialSelected) { mutableIntStateOf(initialSelected) }
    // The text is not keyed to the selection, so it is kept when the user switches between
    // options.
    var reason by remember { mutableStateOf("") }

    // Submit is enabled only when selected is above 0, so with the defaults the user must tap an
    // option before sending.
    ChatCenterDialog(
        title = title,
        onDismiss = onDismiss,
        content = {
            Text(
                text = message,
                color = AppColor.textMain,
                fontSize = AppTypography.size16,
                fontWeight = AppTypography.weightSemiBold,
            )
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Each button gets equal weight. Only the selected option shows its own tone,
                    // and the rest stay NEUTRAL. For example, selecting 3 turns that button
                    // DANGER.
                    options.forEach { (result, label) ->
                        InterviewCompactActionButton(
                            text = label,
                            tone = feedbackTone(result).takeIf { selected == result } ?: InterviewVisualTone.NEUTRAL,
                            enabled = !isSubmitting,
                            onClick = { selected = result },
                            modifier = Modifier.weight(1f),
                        )
                    }
                }

                // No reason field while the result is still being considered (2)
                if (showReason && selected != 2) {
                    // The placeholder follows the selection: 1 and 3 get specific prompts, and any
                    // other id falls back to the generic one.
                    AppDialogTextField(
                        value = reason,
                        onValueChange = { reason = it },
                        placeholder = when (selected) {
                            1 -> "哪些方面给您的印象最深刻？（选填）"
                            3 -> "哪些方面让您觉得不合适？（选填）"
                            else -> "补充说明（选填）"
                        },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !isSubmitting,
                    )
                }
            }
        },
        actions = {
            ChatDialogButton(
                text = "取消",
                onClick = onDismiss,
                enabled = !isSubmitting,
            )
            ChatDialogButton(
                text = if (isSubmitting) "提交中" else submitText,
                onClick = { onSubmit(selected, reason) },
                enabled = selected > 0 && !isSubmitting,
                primary = true,
            )
        },
    )
}

/**
 * Any id other than 1 or 2, including ids from custom options, maps to DANGER.
 */
private fun feedbackTone(result: Int): InterviewVisualTone = when (result) {
    1 -> InterviewVisualTone.SUCCESS
    2 -> InterviewVisualTone.WARNING
    else -> InterviewVisualTone.DANGER
}

/**
 * These ids are the values passed to onSubmit. Id 2 also hides the reason field when it is
 * selected.
 */
private val defaultInterviewFeedbackOptions = listOf(
    1 to "面试通过",
    2 to "还在考虑中",
    3 to "不太合适",
)
