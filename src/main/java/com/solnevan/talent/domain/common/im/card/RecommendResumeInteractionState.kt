/*
 * Holds the targets of a resume-recommendation card's actions.
 */
package com.solnevan.talent.domain.common.im.card

import com.solnevan.talent.core.im.ImCardAction

/**
 * 推荐简历卡的交互状态：未被忽略时可忽略或打招呼。
 */
data class RecommendResumeInteractionState(
    val canIgnore: Boolean,
    val ignoreAction: ImCardAction?,
    val targetUserId: Int,
    val resumeId: Int,
    val jobId: Int,
) {
    /**
     * Simply mirrors canIgnore; no other field affects it.
     */
    val canInteract: Boolean
        get() = canIgnore
}
