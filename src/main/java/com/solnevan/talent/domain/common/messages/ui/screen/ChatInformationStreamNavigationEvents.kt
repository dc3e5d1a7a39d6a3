/*
 * Turns three kinds of navigation request into one hot stream of
 * ChatInformationStreamNavigationEvent. Each emit overload builds an event from a URL and an
 * optional semantic action, then pushes it onto the stream without suspending. Collectors read the
 * stream through events.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import com.solnevan.talent.core.im.ImInformationStreamAction
import com.solnevan.talent.domain.common.messages.model.ConversationInformationStreamAction
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * 信息流跳转事件总线：统一发射带 URL 与可选语义动作的跳转事件。
 */
internal object ChatInformationStreamNavigationEvents {
    /**
     * With replay 0, a collector only sees events emitted after it subscribes, and an event
     * emitted while nobody collects is simply lost.
     */
    private val _events = MutableSharedFlow<ChatInformationStreamNavigationEvent>(
        replay = 0,
        extraBufferCapacity = 16,
    )
    val events: SharedFlow<ChatInformationStreamNavigationEvent> = _events.asSharedFlow()

    /** 仅有 URL，不带语义动作。 */
    fun emit(url: String) {
        // tryEmit never suspends; once 16 events are buffered for a slow collector, further events
        // are discarded.
        _events.tryEmit(ChatInformationStreamNavigationEvent(url))
    }

    /** 直接使用会话动作中已有的语义动作。 */
    fun emit(action: ConversationInformationStreamAction) {
        _events.tryEmit(
            ChatInformationStreamNavigationEvent(
                url = action.url,
                semanticAction = action.semanticAction,
            ),
        )
    }

    /** 从 IM 动作的 JSON 中解析语义动作，解析失败时为 null。 */
    fun emit(action: ImInformationStreamAction) {
        _events.tryEmit(
            ChatInformationStreamNavigationEvent(
                url = action.url,
                semanticAction = action.actionJson.toSemanticActionOrNull(),
            ),
        )
    }
}
