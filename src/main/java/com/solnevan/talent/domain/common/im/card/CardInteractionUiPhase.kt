package com.solnevan.talent.domain.common.im.card

/**
 * 卡片主动点击（按钮回调）期间的本地 UI 阶段。
 */
enum class CardInteractionUiPhase {
    /**
     * Idle is also what phase() returns for a card with no stored entry.
     */
    Idle,
    Processing
}
