package com.solnevan.talent.domain.common.messages.ui.screen

import com.solnevan.talent.domain.common.messages.model.ConversationJobOption

// Maps a list index to the content type of the item at that index.
internal class MessageJobFilterTypeLookup(
    private val contentType: (ConversationJobOption) -> Any?,
    private val items: List<ConversationJobOption>,
) : (Int) -> Any? {
    /**
     * index must be within items; null from contentType is passed through.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
