package com.solnevan.talent.domain.common.messages.ui.viewmodel

data class ChatUiMessage(
    val messageId: Int,
    val messageUniqueId: String = "",
    val isSelf: Boolean,
    val text: String?,
    val objectName: String,
    val sentTime: Long,
    val expansion: Map<String, String> = emptyMap(),
    // Edit, recall and quote details of the message, as far as the IM SDK reports them.
    val isEdited: Boolean = false,
    val canInlineEdit: Boolean = false,
    val editBaseText: String? = null,
    val editVisibleRecipientIds: List<String> = emptyList(),
    val editVisibleRecipientNames: List<String> = emptyList(),
    val editVisibleAll: Boolean = false,
    val quotedBody: String? = null,
    val quotedAuthor: String? = null,
    val quotedGeometry: String? = null,
    val recallable: Boolean = false
) {
    // Uses the text when present, otherwise a placeholder based on the message type.
    val previewText: String
        get() = when {
            // Whitespace-only text also counts as missing, so such a message previews by its
            // objectName; unmatched types get the generic placeholder.
            !text.isNullOrBlank() -> text
            objectName == "RC:ImgMsg" -> "[图片]"
            objectName == "App:BusinessCard" -> "[业务卡片]"
            else -> "[消息]"
        }
}
