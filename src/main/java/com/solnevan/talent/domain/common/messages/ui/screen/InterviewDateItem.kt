/*
 * Renders the interview date card as a lazy list item. It shows the time from the shared UI state
 * and passes each picked time back to the view model.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatInterviewInviteUiState
import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatInterviewInviteViewModel

internal class InterviewDateItem(
    private val viewModel: ChatInterviewInviteViewModel,
    private val state: State<ChatInterviewInviteUiState>
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        val interviewTime = state.value.interviewTime
        val onTimeChange: (Long) -> Unit = kotlin.run {
            // The callback is remembered and keyed on the view model. Recomposition then reuses
            // the same callback instance, and a new one is built only when a different view model
            // arrives.
            androidx.compose.runtime.remember(viewModel) {
                UpdateInterviewTimeFunction(viewModel)
            }
        }

        InterviewInviteDateCard(
            selectedSeconds = interviewTime,
            onSelect = onTimeChange
        )
    }
}
