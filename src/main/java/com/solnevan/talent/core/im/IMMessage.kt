/*
 * Immutable snapshot of one IM message; the unique id and expansion default to empty when not
 * given.
 */
package com.solnevan.talent.core.im

data class IMMessage(
    val messageId: Int,
    val messageUniqueId: String = "",
    val senderUserId: String,
    val targetId: String,
    val objectName: String,
    val textContent: String?,
    val sentTime: Long,
    val expansion: Map<String, String> = emptyMap()
)
