/*
 * Holds at most one visible conversation id in a volatile field. A blank id passed to enter clears
 * it, and isCurrent never matches a null or blank id.
 */
package com.solnevan.talent.core.notification

/**
 * 当前停留在前台的聊天会话（按 SDK targetId）。聊天页进入时 enter、离开时 leave；
 * 该会话的推送在页面可见期间不再弹通知。
 */
object VisibleConversationState {
    @Volatile
    private var current: String? = null

    fun enter(targetId: String) {
        current = targetId.takeIf { it.isNotBlank() }
    }

    /** 只清除仍是自己的那一个，换会话时后进入的页面不被先离开的页面清掉。 */
    @Synchronized
    fun leave(targetId: String) {
        if (current == targetId) current = null
    }

    fun isCurrent(targetId: String?): Boolean = !targetId.isNullOrBlank() && targetId == current
}
