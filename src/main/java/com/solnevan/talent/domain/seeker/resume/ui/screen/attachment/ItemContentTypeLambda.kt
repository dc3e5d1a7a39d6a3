/*
 * Maps a list index to a content type by looking up the item and passing it to contentType.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.attachment

import com.solnevan.talent.domain.seeker.resume.model.ResumeAttachmentItem

private class ItemContentTypeLambda(
    private val items: List<ResumeAttachmentItem>,
    private val contentType: (ResumeAttachmentItem) -> Any?
) : (Int) -> Any? by { idx -> contentType(items[idx]) }
