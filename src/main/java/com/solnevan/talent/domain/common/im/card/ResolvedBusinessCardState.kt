/*
 * Pairs a card business state with its version and source, and derives the handled flag and a
 * display label from the state.
 */
package com.solnevan.talent.domain.common.im.card

/**
 * 解析后的卡片业务状态：来自消息扩展（带版本）或快照状态。
 */
data class ResolvedBusinessCardState(
    val state: BusinessCardBusinessState,
    val version: Long,
    val source: Source,
) {
    /**
     * EXPANSION and SNAPSHOT name the two origins; this class only stores the value.
     */
    enum class Source { EXPANSION, SNAPSHOT }

    /** 待处理与未知以外的状态都算已处理。 */
    val isHandled: Boolean
        get() = state != BusinessCardBusinessState.PENDING && state != BusinessCardBusinessState.UNKNOWN

    /**
     * The when is exhaustive over the enum, so adding a state to the enum fails to compile until
     * it gets a label here. UNKNOWN reads as still syncing.
     */
    fun displayLabel(): String = when (state) {
        BusinessCardBusinessState.PENDING -> "待处理"
        BusinessCardBusinessState.AGREED -> "已同意"
        BusinessCardBusinessState.ACCEPTED -> "已接受"
        BusinessCardBusinessState.REJECTED -> "已拒绝"
        BusinessCardBusinessState.WITHDRAWN -> "已撤回"
        BusinessCardBusinessState.EXPIRED -> "已过期"
        BusinessCardBusinessState.SHARED -> "已发送"
        BusinessCardBusinessState.FEEDBACK_SUBMITTED -> "已反馈"
        BusinessCardBusinessState.CANCELLED -> "已取消"
        BusinessCardBusinessState.RESCHEDULED -> "已改期"
        BusinessCardBusinessState.COMPLETED -> "已完成"
        BusinessCardBusinessState.UNKNOWN -> "状态同步中"
    }
}
