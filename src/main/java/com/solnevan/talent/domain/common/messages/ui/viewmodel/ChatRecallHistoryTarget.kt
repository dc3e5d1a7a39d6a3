package com.solnevan.talent.domain.common.messages.ui.viewmodel

/** A received message that may be recalled, with the text shown in its place once recalled. */
data class ChatRecallHistoryTarget(
    val messageGid: String,
    val messageUid: String,
    val messageId: Int,
    val recalledAt: Long?,
    val replacementOriginalText: String?,
)
