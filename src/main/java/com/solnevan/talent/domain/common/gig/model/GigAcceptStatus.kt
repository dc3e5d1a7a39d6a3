/*
 * Maps the integer accept-status codes 1 to 4 to Chinese display labels. Any other code falls back
 * to "状态" followed by the number.
 */
package com.solnevan.talent.domain.common.gig.model

/**
 * 接单状态（1/2/3/4）。
 */
object GigAcceptStatus {
    const val ACCEPTED = 1  // 已接单
    const val ARRIVED = 2   // 已到店
    const val FINISHED = 3   // 已完工
    const val CANCELLED = 4   // 已取消

    fun label(status: Int): String = when (status) {
        ACCEPTED -> "已接单"
        ARRIVED -> "已到店"
        FINISHED -> "已完工"
        CANCELLED -> "已取消"
        else -> "状态$status"
    }
}
