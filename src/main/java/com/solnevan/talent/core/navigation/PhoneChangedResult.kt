package com.solnevan.talent.core.navigation

import androidx.lifecycle.SavedStateHandle

/**
 * 手机号变更回调信号。
 *
 * 子屏改绑成功后写 [SIGNAL] = 时间戳（经 [write]），父屏经 [consume] 消费。
 * 信号通过 SavedStateHandle 传递。
 */
object PhoneChangedResult {
    const val SIGNAL = "phone_changed"

    /** 写入本次改绑的时间戳作为信号。 */
    fun write(handle: SavedStateHandle, timestamp: Long) {
        handle[SIGNAL] = timestamp
    }

    /** 父屏消费一次信号：若有改绑（信号非 0）则重置并返回 true，否则 false。 */
    fun consume(handle: SavedStateHandle): Boolean {
        // A missing key reads as 0, so 0 means no change; a written timestamp of 0 is never
        // reported.
        val signal = handle.get<Long>(SIGNAL) ?: 0L
        if (signal == 0L) return false
        handle[SIGNAL] = 0L
        return true
    }
}
