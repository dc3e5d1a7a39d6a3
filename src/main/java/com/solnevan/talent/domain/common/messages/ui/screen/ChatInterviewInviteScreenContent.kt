/*
 * Renders the interview-invite screen body from a State of ChatInterviewInviteUiState: a spinner
 * while loading, otherwise a lazy list of title, date and form items. The State, view model,
 * address callback and three MutableState picker flags are passed through unchanged, so the form
 * item works on the same flags the caller holds.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatInterviewInviteUiState
import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatInterviewInviteViewModel
import com.solnevan.talent.ui.theme.AppColor

/** Scaffold body: a centred spinner while loading, otherwise the invite form list. */
@Composable
private fun InviteScreenContent(
    padding: PaddingValues,
    uiState: State<ChatInterviewInviteUiState>,
    viewModel: ChatInterviewInviteViewModel,
    onPickAddress: () -> Unit,
    showJobPicker: MutableState<Boolean>,
    showTimePicker: MutableState<Boolean>,
    showContactPicker: MutableState<Boolean>,
) {
    // Reading uiState.value here means a change to isLoading recomposes this function and switches
    // branches.
    val state = uiState.value
    when {
        state.isLoading ->
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = AppColor.primary)
            }
        else ->
            InviteLoadedContent(
                padding = padding,
                uiState = uiState,
                viewModel = viewModel,
                onPickAddress = onPickAddress,
                showJobPicker = showJobPicker,
                showTimePicker = showTimePicker,
                showContactPicker = showContactPicker,
            )
    }
}

/**
 * Passes the State itself, not a snapshot, so each item reads the current value where it uses it.
 */
@Composable
private fun InviteLoadedContent(
    padding: PaddingValues,
    uiState: State<ChatInterviewInviteUiState>,
    viewModel: ChatInterviewInviteViewModel,
    onPickAddress: () -> Unit,
    showJobPicker: MutableState<Boolean>,
    showTimePicker: MutableState<Boolean>,
    showContactPicker: MutableState<Boolean>,
) {
    // Padding is 16 dp at the sides, 12 dp on top and 96 dp at the bottom, inside the scaffold
    // padding; items sit 12 dp apart.
    LazyColumn(
        contentPadding = PaddingValues(16.dp, 12.dp, 16.dp, 96.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        modifier = Modifier.fillMaxSize().padding(padding),
    ) {
        // Each item builds a helper object and calls its invoke() in that item's scope.
        item { InterviewInviteTitleItem(uiState).run { invoke() } }
        item { InterviewDateItem(viewModel, uiState).run { invoke() } }
        item {
            InterviewInviteFormItem(
                viewModel, onPickAddress, uiState,
                showJobPicker, showTimePicker, showContactPicker,
            ).run { invoke() }
        }
    }
}
