/*
 * Maps a list index to the key of the resume attachment at that index. An index outside items
 * throws.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import com.solnevan.talent.domain.seeker.resume.model.ResumeAttachmentItem

class ChatResumeAttachmentItemKey(
    private val key: (ResumeAttachmentItem) -> Any,
    private val items: List<ResumeAttachmentItem>,
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
