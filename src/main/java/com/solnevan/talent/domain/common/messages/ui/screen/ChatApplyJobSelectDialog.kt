/*
 * Shows the seeker's job-picker dialog only while seekerApplyJobSelect is set, passing loading
 * state, job options and both callbacks straight to ChatJobSelectDialog.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.runtime.Composable
import com.solnevan.talent.domain.common.messages.model.ChatJobOption
import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatUiState

@Composable
fun ChatSeekerApplyJobSelectDialog(
    state: ChatUiState,
    onJobClick: (ChatJobOption) -> Unit,
    onDismiss: () -> Unit
) {
    // Returning early draws nothing, so clearing the flag closes the dialog.
    if (!state.seekerApplyJobSelect) return
    ChatJobSelectDialog(
        isLoading = state.isLoadingJobOptions,
        jobs = state.jobOptions,
        onJobClick = onJobClick,
        onDismiss = onDismiss
    )
}
