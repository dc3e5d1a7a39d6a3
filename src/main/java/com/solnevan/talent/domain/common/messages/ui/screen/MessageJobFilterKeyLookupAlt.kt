package com.solnevan.talent.domain.common.messages.ui.screen

import com.solnevan.talent.domain.common.messages.model.ConversationJobOption

// Maps a list index to the key of the item at that index.
internal class MessageJobFilterKeyLookupAlt(
    private val key: (ConversationJobOption) -> Any,
    private val items: List<ConversationJobOption>,
) : (Int) -> Any? {
    /**
     * Declares a non-null result, narrower than the Any? it implements.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
