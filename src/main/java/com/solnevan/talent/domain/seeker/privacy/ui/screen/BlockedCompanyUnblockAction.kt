package com.solnevan.talent.domain.seeker.privacy.ui.screen

import androidx.compose.runtime.MutableState
import com.solnevan.talent.domain.seeker.privacy.model.BlockedCompany

// Marks the given company as the one awaiting unblock confirmation.
@Suppress("FunctionName")
internal fun BlockedCompanyUnblockAction(
    company: BlockedCompany,
    pendingUnblock: MutableState<BlockedCompany?>
): () -> Unit = k@{
    // Only records which company awaits confirmation; nothing is unblocked here. A later call
    // replaces any company already pending.
    pendingUnblock.value = company
}
