/*
 * Tracks which target ids have a ready first frame in one shared state flow: markReady adds an id,
 * reset removes it, and awaitReady suspends until the id is present or the timeout ends.
 */
package com.solnevan.talent.domain.common.messages.session

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 聊天页用本 bridge 等待目标会话首帧就绪；超时由调用方处理。
 */
object ChatFirstFrameBridge {

    private val readyTargets = MutableStateFlow<Set<String>>(emptySet())

    /** 清除目标的 ready 状态。 */
    fun reset(targetId: String) {
        if (targetId.isBlank()) return
        readyTargets.update { it - targetId }
    }

    fun markReady(targetId: String) {
        if (targetId.isBlank()) return
        readyTargets.update { it + targetId }
    }

    /** true=首帧就绪；false=超时或 targetId 为空。 */
    suspend fun awaitReady(targetId: String, timeoutMs: Long): Boolean {
        if (targetId.isBlank()) return false
        return withTimeoutOrNull(timeoutMs) {
            // The current set is checked first, so an id marked ready before the wait began
            // returns true at once.
            readyTargets.first { targetId in it }
        } != null
    }
}
