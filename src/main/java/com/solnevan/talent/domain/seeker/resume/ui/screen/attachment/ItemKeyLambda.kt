/*
 * Turns a list index into a key by applying key to the item at that index, so an index outside
 * items throws.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.attachment

import com.solnevan.talent.domain.seeker.resume.model.ResumeAttachmentItem

private class ItemKeyLambda(
    private val items: List<ResumeAttachmentItem>,
    private val key: (ResumeAttachmentItem) -> Any
) : (Int) -> Any by { idx -> key(items[idx]) }
