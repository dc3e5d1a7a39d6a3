/*
 * Renders the progress card as a lazy list item whose instructions tap raises a caller-held flag.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.solnevan.talent.domain.common.messages.model.InterviewDetailData

internal class InterviewProgressCardItem(
    private val detail: InterviewDetailData,
    private val showNoShowInstructions: MutableState<Boolean>,
) {
    @Composable
    fun invoke(scope: LazyItemScope) {
        InterviewProgressCard(
            progress = detail.interviewProgress,
            instructions = detail.noShowInstructions,
            onInstructionsClick = { showNoShowInstructions.value = true },
        )
    }
}
