/*
 * Renders the chat screen's recommend-resume dialogs from nullable state.
 * ChatRecommendRightsDialogs always passes the pending recommend action, null included, to
 * ChatRecommendUnlockDialog. It adds a rights purchase dialog only while a prompt is present.
 * ChatRecommendJobSelectionDialog shows a job picker only while a selection is pending. Confirm
 * callbacks receive the same prompt or job option that was shown, and dismiss callbacks take no
 * argument, so the caller decides how the state changes afterwards.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnevan.talent.core.im.ImCardAction
import com.solnevan.talent.domain.common.messages.model.ChatJobOption
import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatResumeJobSelection
import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatRightsPurchasePrompt
import com.solnevan.talent.ui.components.AppCenterDialog
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
internal fun ChatRecommendRightsDialogs(
    pendingRecommendResume: ImCardAction.GreetRecommendResume?,
    prompt: ChatRightsPurchasePrompt?,
    onUnlockConfirm: (ImCardAction.GreetRecommendResume) -> Unit,
    onUnlockDismiss: () -> Unit,
    onPurchaseConfirm: (ChatRightsPurchasePrompt) -> Unit,
    onPurchaseDismiss: () -> Unit
) {
    ChatRecommendUnlockDialog(
        action = pendingRecommendResume,
        onConfirm = onUnlockConfirm,
        onDismiss = onUnlockDismiss
    )
    // The null check alone decides whether the purchase dialog exists, which is why visible is
    // fixed to true; the smart-cast prompt is captured here, so onConfirm gets exactly the prompt
    // whose title and message were displayed.
    if (prompt != null) {
        AppCenterDialog(
            visible = true,
            title = prompt.title,
            onDismiss = onPurchaseDismiss,
            confirmText = prompt.confirmText,
            onConfirm = {
                onPurchaseConfirm(prompt)
            },
            dismissText = prompt.dismissText
        ) {
            Text(
                text = prompt.message,
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 18.dp),
                color = AppColor.textSub,
                fontSize = AppTypography.size14
            )
        }
    }
}

@Composable
internal fun ChatRecommendJobSelectionDialog(
    pendingJobSelection: ChatResumeJobSelection?,
    onJobSelect: (ChatJobOption) -> Unit,
    onDismiss: () -> Unit
) {
    // With no pending selection the function returns before composing anything, so the job dialog
    // disappears as soon as the state is cleared.
    pendingJobSelection ?: return

    ChatJobSelectDialog(
        false,
        jobs = pendingJobSelection.jobs,
        message = pendingJobSelection.message,
        onJobClick = onJobSelect,
        onDismiss = onDismiss
    )
}
