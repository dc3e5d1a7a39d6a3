package com.solnevan.talent.domain.common.messages.ui.viewmodel

/** A received message that may still be edited inline: its ids, its text and who sees the edit. */
data class ChatEditHistoryTarget(
    val messageGid: String,
    val messageUid: String,
    val messageId: Int,
    val editableText: String?,
    val originalEditableText: String?,
    val editVisibleRecipientIds: List<String>,
    val editVisibleRecipientNames: List<String>,
    val editVisibleAll: Boolean,
)
