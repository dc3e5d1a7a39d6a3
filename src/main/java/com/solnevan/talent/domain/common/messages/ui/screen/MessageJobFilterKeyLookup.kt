package com.solnevan.talent.domain.common.messages.ui.screen

import com.solnevan.talent.domain.common.messages.model.ConversationJobOption

// Maps a list index to the key of the item at that index.
internal class MessageJobFilterKeyLookup(
    private val key: (ConversationJobOption) -> Any,
    private val items: List<ConversationJobOption>,
) : (Int) -> Any? {
    /**
     * index must be within items; the key function must not return null.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
