/*
 * Renders the interview invite form card as a lazy list item. It reads the job, type, time,
 * address and contact fields from one snapshot of the shared UI state. Type changes go straight to
 * the view model. The job, time and contact clicks set picker flags that the caller owns and
 * passes in as MutableState. The address click is handed through unchanged to the caller's
 * onPickAddress.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatInterviewInviteUiState
import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatInterviewInviteViewModel

internal class InterviewInviteFormItem(
    private val viewModel: ChatInterviewInviteViewModel,
    private val onPickAddress: () -> Unit,
    private val state: State<ChatInterviewInviteUiState>,
    private val showJobPicker: MutableState<Boolean>,
    private val showTimePicker: MutableState<Boolean>,
    private val showContactPicker: MutableState<Boolean>
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // The state is read once, so every field shown comes from the same snapshot, and a change
        // to the state recomposes this item.
        val current = state.value
        val selectedJob = current.selectedJob
        val interviewType = current.interviewType
        val interviewTime = current.interviewTime
        val interviewAddress = current.interviewAddress
        val contactName = current.contactName
        val contactMobile = current.contactMobile
        // These remembered lambdas only set the flags to true. Nothing in this class sets them
        // back to false.
        val onPickJob = remember { { showJobPicker.value = true } }
        val onTypeChange = remember(viewModel) { UpdateInterviewTypeFunction(viewModel) }
        val onPickTime = remember { { showTimePicker.value = true } }
        // Keyed on the view model, because the lambda calls it directly. The contact picker flag
        // is raised and loading is requested in the same click.
        val onPickContact = remember(viewModel) {
            {
                showContactPicker.value = true
                viewModel.loadContacts()
            }
        }

        InterviewInviteFormCard(
            job = selectedJob,
            type = interviewType,
            interviewTime = interviewTime,
            address = interviewAddress,
            contactName = contactName,
            contactMobile = contactMobile,
            onJobClick = onPickJob,
            onTypeChange = onTypeChange,
            onTimeClick = onPickTime,
            onAddressClick = onPickAddress,
            onContactClick = onPickContact
        )
    }
}
