package com.solnevan.talent.domain.common.im.card

/**
 * 卡片交互 UI 状态变化事件。
 */
data class CardInteractionRefreshEvent(
    val scopeKey: String,
    val messageUniqueId: String
)
