package com.solnevan.talent.domain.common.im.card

/**
 * 会话卡片统一文案入口。
 */
object CardCopy {

    /** 按事件、文案位与上下文查表，并替换模板占位；未命中返回空字符串。 */
    fun resolve(event: String, slot: CardCopySlot, context: CardCopyContext): String {
        // The key combines event, slot, direction, viewer role and state. A miss returns "" before
        // any placeholder filling.
        val template = lookup(
            CardCopyKey(
                event = event,
                slot = slot,
                outgoing = context.isOutgoing,
                role = context.viewerRole,
                state = context.state
            )
        ) ?: return ""
        return fill(template, context.vars)
    }

    /** 主文案。 */
    fun body(event: String, context: CardCopyContext): String =
        resolve(event, CardCopySlot.BODY, context)

    /** 微提示（hint）。 */
    fun hint(event: String, context: CardCopyContext): String =
        resolve(event, CardCopySlot.HINT, context)

    /** 补充文案（aside）。 */
    fun aside(event: String, context: CardCopyContext): String =
        resolve(event, CardCopySlot.ASIDE, context)

    /** 卡片底部小字。 */
    fun foot(event: String, context: CardCopyContext): String =
        resolve(event, CardCopySlot.FOOT, context)

    /** 气泡候选文案（chip）。 */
    fun chip(event: String, context: CardCopyContext): String =
        resolve(event, CardCopySlot.CHIP, context)
}
