/*
 * Flat record of one conversation: target, title, portrait, last-message fields, unread count and
 * isTop flag.
 */
package com.solnevan.talent.core.im

data class IMLocalConversation(
    val targetId: String,
    val title: String?,
    val portraitUrl: String?,
    val objectName: String?,
    val preview: String?,
    val sentTimeMillis: Long,
    val unreadCount: Int,
    val isTop: Boolean
)
