package com.solnevan.talent.domain.common.messages.ui.viewmodel

data class ChatUiMessage(
    val messageId: Int,
    val messageUniqueId: String = "",
    val isSelf: Boolean,
    val text: String?,
    val objectName: String,
    val sentTime: Long,
    val expansion: Map<String, String> = emptyMap()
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
