/*
 * Draws one row of a job-selection lazy list. It looks up the job at the given index, shows its
 * selectLabel in a ChatBottomSheetActionRow, and wires a remembered ChatJobSelectItemClick. The
 * index must be within items.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.solnevan.talent.domain.common.messages.model.ChatJobOption

class ChatJobSelectItemContent(
    private val items: List<ChatJobOption>,
    private val onJobClick: (ChatJobOption) -> Unit,
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val job = items[index]
        val label = job.selectLabel
        // The handler is rebuilt when the callback or the job changes.
        val onClick = remember(onJobClick, job) { ChatJobSelectItemClick(onJobClick, job) }
        ChatBottomSheetActionRow(label, onClick)
    }
}
