/*
 * Binds a caller-owned string state to the description input, passing its current value down and
 * writing each edit straight back into that state.
 */
package com.solnevan.talent.domain.common.report.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * 举报补充描述输入框。
 */

internal class ReportDetailItem(
    private val detail: MutableState<String>,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Reading the state here makes this item recompose whenever the description changes.
        val currentDetail = detail.value
        // Remembered once, so the input receives the same callback object across recompositions.
        val handleDetailChange =
            remember {
                { value: String -> detail.value = value }
            }
        ReportDetailInput(
            detail = currentDetail,
            onChange = handleDetailChange,
        )
    }
}
