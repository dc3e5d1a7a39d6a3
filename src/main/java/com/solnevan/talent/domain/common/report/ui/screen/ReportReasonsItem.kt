/*
 * Shows the selectable reason grid as a lazy list item and keeps the chosen reason in a
 * caller-owned state. Picking a reason can also clear the description state.
 */
package com.solnevan.talent.domain.common.report.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * 举报原因网格；选中非 "其他" 的原因时清空补充描述。
 */

internal class ReportReasonsItem(
    private val reasons: List<String>,
    private val selectedReason: MutableState<String?>,
    private val detail: MutableState<String>,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        val currentSelectedReason = selectedReason.value
        // Remembered once, giving the grid a stable callback that writes through both state
        // objects.
        val handleSelectedChange =
            remember {
                { reason: String ->
                    selectedReason.value = reason
                    // Any reason other than the literal "其他" wipes the description. For example,
                    // switching away from "其他" after typing text discards that text, while
                    // reselecting "其他" keeps it.
                    if (reason != "其他") detail.value = ""
                }
            }
        ReasonGrid(
            reasons = reasons,
            selectedReason = currentSelectedReason,
            onSelect = handleSelectedChange,
        )
    }
}
