/*
 * Renders the job option row at a given index with its display name, wage text and status text.
 * The row is always unselected and disabled, and its click handler does nothing.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.solnevan.talent.domain.common.messages.model.ConversationJobOption

internal class MessageJobFilterPlainJobItem(
    private val items: List<ConversationJobOption>,
) {

    @Composable
    fun invoke(itemScope: LazyItemScope, index: Int) {
        val job = items[index]
        val title = job.displayName
        val subtitle = job.wageText.orEmpty()
        val status = job.statusText.orEmpty()
        // MessageJobFilterNoOp is a single object, so remember just keeps the same instance across
        // recompositions.
        val onClick = remember { MessageJobFilterNoOp }
        MessageJobFilterRow(
            name = title,
            alias = subtitle,
            note = status,
            selected = false,
            enabled = false,
            onClick = onClick,
        )
    }
}
