/*
 * Renders one attachment card for a list index, binding the card's click and more-click callbacks
 * to the item at that index.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.attachment

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.solnevan.talent.domain.seeker.resume.model.ResumeAttachmentItem

private class ItemContentLambda(
    private val items: List<ResumeAttachmentItem>,
    private val onItemClick: (ResumeAttachmentItem) -> Unit,
    private val onMoreClick: (ResumeAttachmentItem) -> Unit
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within the bounds of items.
        val item = items[index]
        // Each wrapper lambda is remembered, keyed on its callback and the item, so it is rebuilt
        // only when one of those changes.
        AttachmentCard(
            item = item,
            onClick = remember(onItemClick, item) { { onItemClick(item) } },
            onMoreClick = remember(onMoreClick, item) { { onMoreClick(item) } }
        )
    }
}
