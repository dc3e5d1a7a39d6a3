/*
 * Decides whether the report can be submitted and wires the bottom bar's click to the submit
 * callback. The decision uses the selected reason, the description length and the submitting flag.
 * isOther and isSubmitting arrive as plain values, while reason and description are read from
 * states.
 */
package com.solnevan.talent.domain.common.report.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * 举报页底部提交栏：选择原因（"其他" 需至少 2 个字的描述）且未在提交中时可提交。
 */
internal class ReportScreenContent(
    private val isOther: Boolean,
    private val isSubmitting: Boolean,
    private val onSubmit: (String, String?) -> Unit,
    private val selectedReason: MutableState<String?>,
    private val detail: MutableState<String>,
) {
    @Composable
    operator fun invoke() {
        // With isOther, the description "a" gives false and "ab" gives true. A non-other reason
        // allows submission with any description, even an empty one.
        val canSubmit =
            selectedReason.value != null && (!isOther || detail.value.length >= 2) && !isSubmitting
        // Keyed on onSubmit and isOther so changes to either rebuild the lambda. The states are
        // read inside at click time, so they need no key.
        val onSubmitClick =
            remember(onSubmit, isOther) {
                {
                    val reason = selectedReason.value
                    if (reason != null) {
                        // In the other case the typed description replaces the reason text, and
                        // the same text is also sent as the detail.
                        val finalReason = if (isOther) detail.value else reason
                        // A blank description is sent as null, so the second argument is never
                        // empty or whitespace-only.
                        onSubmit(
                            finalReason,
                            detail.value.ifBlank { null },
                        )
                    }
                }
            }

        ReportBottomBar(
            enabled = canSubmit,
            onClick = onSubmitClick,
        )
    }
}
