package com.solnevan.talent.domain.common.messages.ui.imkit

import androidx.recyclerview.widget.RecyclerView

/**
 * 聊天页共享的 RecyclerView 复用池：多次进入聊天复用已创建的消息条目。
 */
object SharedChatItemPool {
    val pool: RecyclerView.RecycledViewPool = RecyclerView.RecycledViewPool()
}
