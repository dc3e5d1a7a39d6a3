package com.solnevan.talent.domain.common.messages.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.solnevan.talent.domain.seeker.resume.model.ResumeAttachmentItem

/**
 * Lazy-list item content that draws items[index] as an action row and reports that attachment when
 * clicked.
 */
class ChatResumeAttachmentItemContent(
    private val items: List<ResumeAttachmentItem>,
    private val onAttachmentClick: (ResumeAttachmentItem) -> Unit,
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val attachment = items[index]
        val fileName = attachment.fileName
        // Blank file names fall back to a generic label.
        val label = if (fileName.isBlank()) "附件简历" else fileName
        // The handler is rebuilt when the callback or the attachment changes.
        val onClick = remember(onAttachmentClick, attachment) { ResumeAttachmentItemClick(onAttachmentClick, attachment) }
        ChatBottomSheetActionRow(label, onClick)
    }
}
