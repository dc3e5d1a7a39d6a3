/*
 * Sends the only job option automatically once the job dialog is open and loading has finished, so
 * a single choice needs no tap.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.solnevan.talent.domain.common.messages.model.ChatJobOption

@Composable
internal fun ChatSingleJobAutoSendEffect(
    showJobDialog: Boolean,
    isLoading: Boolean,
    jobs: List<ChatJobOption>,
    onSend: (ChatJobOption) -> Unit
) {
    // Keyed on all three inputs, so the check reruns only when one of them changes, and it does
    // not resend on plain recomposition.
    LaunchedEffect(showJobDialog, isLoading, jobs) {
        if (showJobDialog && !isLoading && jobs.size == 1) {
            onSend(jobs.first())
        }
    }
}
