/*
 * Int codes for GigShiftCard.status with their display labels, plus recruiter-list helpers that
 * combine the status with card.isAcceptAvailable() and the card's accepts.
 */
package com.solnevan.talent.domain.common.gig.model

/** 灵工排班单状态，对应 `GigShiftCard.status`。 */
object GigShiftStatus {
    const val UNPAID = 0
    const val OPEN = 1
    const val IN_PROGRESS = 2
    const val DONE = 3
    const val REFUNDED = 4
    const val CANCELLED = 5

    /**
     * Codes outside 0–5 fall back to a generic label, so 7 becomes "状态7".
     */
    fun label(status: Int): String = when (status) {
        UNPAID -> "待支付"
        OPEN -> "待接单"
        IN_PROGRESS -> "进行中"
        DONE -> "已完成"
        REFUNDED -> "无人接已退"
        CANCELLED -> "已取消"
        else -> "状态$status"
    }

    /**
     * 招聘者→任务列表：仍为 [OPEN] 但已不可接单时，展示「已截止」。
     */
    fun recruiterListLabel(card: GigShiftCard): String =
        if (card.status == OPEN && !card.isAcceptAvailable()) "已截止"
        else label(card.status)

    /**
     * DONE, REFUNDED and CANCELLED always count as closed, and OPEN counts only once accepting has
     * ended. UNPAID and IN_PROGRESS are never closed here.
     */
    fun recruiterListClosed(card: GigShiftCard): Boolean =
        card.status == DONE || card.status == REFUNDED || card.status == CANCELLED ||
            (card.status == OPEN && !card.isAcceptAvailable())

    /** 招聘者可去确认完工：有接单者已到店（[GigAcceptStatus.ARRIVED]），与详情页的完工按钮一致。 */
    fun isCompletableByRecruiter(card: GigShiftCard): Boolean =
        card.accepts.orEmpty().any { it.status == GigAcceptStatus.ARRIVED }
}
