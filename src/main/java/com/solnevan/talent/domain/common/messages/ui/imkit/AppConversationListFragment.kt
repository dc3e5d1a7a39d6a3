package com.solnevan.talent.domain.common.messages.ui.imkit

import com.solnevan.talent.domain.common.messages.model.ConversationItem

/** 会话项中影响业务渲染的字段拼成的键，字段间以 \u001f 分隔。 */
fun conversationBusinessRenderKey(item: ConversationItem?): String {
    if (item == null) return ""
    val peer = item.peer
    val activeData = peer?.isActiveData
    // A null field becomes "null". The field order is part of the key, so reordering changes every
    // key.
    return listOf(
        item.convId,
        item.isUnsuitableConversation,
        item.displayName,
        item.displayConversationJobName,
        item.displayMeta,
        item.displayPreview,
        peer?.avatar,
        peer?.isFavorited,
        peer?.isActive,
        activeData?.title,
        activeData?.backgroundColor,
        activeData?.textColor,
        activeData?.borderColor,
    ).joinToString("\u001f")
}
