/*
 * A no-argument click handler that calls onAttachmentClick with the single attachment it was built
 * with.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import com.solnevan.talent.domain.seeker.resume.model.ResumeAttachmentItem

internal class ResumeAttachmentItemClick(
    private val onAttachmentClick: (ResumeAttachmentItem) -> Unit,
    private val attachment: ResumeAttachmentItem,
) : () -> Unit {
    override fun invoke() = onAttachmentClick(attachment)
}
