/*
 * Pairs a search hit with a conversation item, so one result carries both.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import com.solnevan.talent.domain.common.messages.model.ConversationItem
import com.solnevan.talent.domain.common.messages.ui.viewmodel.MessageSearchHit

data class MessageSearchResultItem(
    val conversation: ConversationItem,
    val hit: MessageSearchHit
)
