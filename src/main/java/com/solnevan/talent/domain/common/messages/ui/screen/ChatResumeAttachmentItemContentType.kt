/*
 * Maps a list index to the content type of the resume attachment at that index, using the given
 * contentType function.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import com.solnevan.talent.domain.seeker.resume.model.ResumeAttachmentItem

class ChatResumeAttachmentItemContentType(
    private val contentType: (ResumeAttachmentItem?) -> Any?,
    private val items: List<ResumeAttachmentItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
