/*
 * Renders the offer row as a lazy list item that sends its fixed action to the view model when
 * tapped.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.solnevan.talent.domain.common.messages.model.InterviewAvailableAction
import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatInterviewDetailUiState
import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatInterviewDetailViewModel

internal class InterviewOfferRowItem(
    private val offerAction: InterviewAvailableAction,
    private val viewModel: ChatInterviewDetailViewModel,
    private val state: State<ChatInterviewDetailUiState>,
) {
    @Composable
    fun invoke(scope: LazyItemScope) {
        // Reading state.value during composition subscribes this item to the UI state, so the row
        // re-enables or disables itself whenever isSubmitting flips.
        InterviewOfferRow(
            action = offerAction,
            enabled = !state.value.isSubmitting,
            onClick = { viewModel.onActionClick(offerAction) },
        )
    }
}
