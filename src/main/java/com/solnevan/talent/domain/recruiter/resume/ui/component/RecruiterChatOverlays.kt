/*
 * Renders the recruiter chat's modal layers from one state object: a confirmation dialog only
 * while state.dialog is non-null, and a job-selection sheet that is always composed and handed
 * state.jobSelection.
 */
package com.solnevan.talent.domain.recruiter.resume.ui.component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.solnevan.talent.domain.common.messages.ui.screen.ChatCenterDialog
import com.solnevan.talent.domain.common.messages.ui.screen.ChatDialogButton
import com.solnevan.talent.domain.recruiter.resume.ui.viewmodel.RecruiterChatState
import com.solnevan.talent.ui.theme.AppColor

@Composable
fun RecruiterChatOverlays(
    state: RecruiterChatState,
    onConfirmDialog: () -> Unit,
    onDismissDialog: () -> Unit,
    onJobSelected: (Int) -> Unit,
    onDismissJobSelection: () -> Unit,
) {
    // The cancel button and dismissing the dialog both go to onDismissDialog, so only the confirm
    // button calls onConfirmDialog.
    state.dialog?.let { dialog ->
        ChatCenterDialog(
            title = dialog.title,
            onDismiss = onDismissDialog,
            content = {
                Text(dialog.message, Modifier.fillMaxWidth(), color = AppColor.textSub)
            },
            actions = {
                ChatDialogButton(text = "取消", onClick = onDismissDialog)
                ChatDialogButton(text = dialog.confirmText, primary = true, onClick = onConfirmDialog)
            },
        )
    }

    // Job selection reports the chosen Int through onJobSelected, while cancelling goes to
    // onDismissJobSelection.
    RecruiterChatJobSelectSheet(
        selection = state.jobSelection,
        onSelect = onJobSelected,
        onCancel = onDismissJobSelection,
    )
}
