/*
 * Renders two buttons in the dialog's row. Cancel only closes the dialog. The primary button
 * closes it and then, based on isShielded, unblocks or blocks the peer company through the view
 * model.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.solnevan.talent.domain.common.messages.ui.viewmodel.ChatViewModel

// Buttons of the block / unblock company confirmation dialog
@Composable
internal fun RowScope.ShieldDialogButtons(
    isShielded: Boolean,
    viewModel: ChatViewModel,
    showShieldCompanyDialog: MutableState<Boolean>,
) {
    ChatDialogButton(
        "取消",
        { showShieldCompanyDialog.value = false },
    )
    val text = if (isShielded) "解除屏蔽" else "屏蔽"
    ChatDialogButton(
        text,
        {
            // The flag is cleared before the view model call, so the dialog closes whichever
            // action runs.
            showShieldCompanyDialog.value = false
            if (isShielded) {
                viewModel.unblockPeerCompany()
            } else {
                viewModel.blockPeerCompany()
            }
        },
        primary = true,
    )
}
