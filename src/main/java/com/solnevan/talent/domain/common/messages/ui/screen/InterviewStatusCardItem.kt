/*
 * Renders the status card as a lazy list item, showing its tip based on the status text and
 * available actions.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solnevan.talent.domain.common.messages.model.InterviewDetailData

internal class InterviewStatusCardItem(
    private val detail: InterviewDetailData,
    private val layout: InterviewDetailActionLayout,
) {
    @Composable
    fun invoke(scope: LazyItemScope) {
        InterviewStatusCard(
            detail = detail,
            showTip = shouldShowAcceptSubtitle(detail.statusText, layout),
        )
    }
}
