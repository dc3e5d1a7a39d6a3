/*
 * Holds a Processing phase and a hint for each card, keyed by scope and message id, and announces
 * each change on a shared flow so views can re-read it. markProcessing and clear write the entry
 * and then emit an event; phase and processingHint only read, falling back to Idle and the default
 * hint when no entry exists.
 */
package com.solnevan.talent.domain.common.im.card

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * 共享卡片按钮的最小 UI 交互状态存储。
 *
 * - 仅承载“点击后处理中（Processing）”与提示文案（hint）；
 * - 通过 [refreshEvents] 向订阅方广播内部状态变化；
 * - 使用线程安全 map。
 */
object CardInteractionUiStore {
    private data class Key(val scopeKey: String, val messageUniqueId: String)

    private data class Entry(
        val phase: CardInteractionUiPhase,
        val hint: String
    )

    private val entries = ConcurrentHashMap<Key, Entry>()

    /**
     * There is no replay, so late subscribers only see later changes; tryEmit drops an event once
     * 64 are waiting on a slow subscriber.
     */
    private val _refreshEvents = MutableSharedFlow<CardInteractionRefreshEvent>(
        replay = 0,
        extraBufferCapacity = 64
    )
    val refreshEvents: SharedFlow<CardInteractionRefreshEvent> = _refreshEvents.asSharedFlow()

    /**
     * 标记某条卡片进入处理中，并可附带提示文案；空白文案回落为「处理中」。
     */
    fun markProcessing(scopeKey: String, messageUniqueId: String, hint: String = "处理中") {
        /**
         * A blank scope or message id makes key return null, so nothing is stored or emitted; a
         * second call overwrites the earlier hint.
         */
        key(scopeKey, messageUniqueId)?.let { key ->
            entries[key] = Entry(CardInteractionUiPhase.Processing, hint.ifBlank { "处理中" })
            requestRefresh(scopeKey, messageUniqueId)
        }
    }

    /**
     * 清除某条卡片的交互 UI 状态，回到 [CardInteractionUiPhase.Idle]。
     */
    fun clear(scopeKey: String, messageUniqueId: String) {
        key(scopeKey, messageUniqueId)?.let {
            entries.remove(it)
            requestRefresh(scopeKey, messageUniqueId)
        }
    }

    /**
     * 清除某会话（scopeKey）下全部卡片 UI 状态。
     */
    fun clearScope(scopeKey: String) {
        if (scopeKey.isBlank()) return
        // Removes through the live key view while other threads may still write; one event with an
        // empty message id is then sent for the whole scope.
        entries.keys.removeAll { it.scopeKey == scopeKey }
        requestRefresh(scopeKey, "")
    }

    fun requestRefresh(scopeKey: String, messageUniqueId: String) {
        if (scopeKey.isBlank()) return

        _refreshEvents.tryEmit(
            CardInteractionRefreshEvent(
                scopeKey = scopeKey,
                messageUniqueId = messageUniqueId
            )
        )
    }

    fun phase(scopeKey: String, messageUniqueId: String): CardInteractionUiPhase {
        return key(scopeKey, messageUniqueId)?.let { entries[it]?.phase } ?: CardInteractionUiPhase.Idle
    }

    /** 读取某卡片当前提示文案；无条目时返回默认「处理中」。 */
    fun processingHint(scopeKey: String, messageUniqueId: String): String {
        return key(scopeKey, messageUniqueId)?.let { entries[it]?.hint } ?: "处理中"
    }

    /**
     * Emits no refresh event.
     */
    fun clearAllForTest() {
        entries.clear()
    }

    private fun key(scopeKey: String, messageUniqueId: String): Key? {
        if (scopeKey.isBlank() || messageUniqueId.isBlank()) return null
        return Key(scopeKey, messageUniqueId)
    }
}
