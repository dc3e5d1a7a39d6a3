/*
 * Groups search results into remark contacts, contacts and message matches, each defaulting to
 * empty.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import com.solnevan.talent.domain.common.messages.model.ConversationItem

internal data class MessageSearchGroups(
    val remarkContacts: List<ConversationItem> = emptyList(),
    val contacts: List<ConversationItem> = emptyList(),
    val messageMatches: List<MessageSearchResultItem> = emptyList()
) {
    /**
     * True only when all three lists are empty, so one item in any group makes it false.
     */
    val isEmpty: Boolean
        get() = remarkContacts.isEmpty() && contacts.isEmpty() && messageMatches.isEmpty()
}
