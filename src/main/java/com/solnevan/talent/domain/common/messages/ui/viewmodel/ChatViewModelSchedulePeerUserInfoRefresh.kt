/*
 * Runs fire-and-forget: the caller returns at once, and the coroutine launched in viewModelScope
 * is cancelled if the view model is cleared before the wait ends.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import androidx.lifecycle.viewModelScope
import com.solnevan.talent.domain.common.messages.session.ChatFirstFrameBridge
import kotlinx.coroutines.launch

/**
 * 等待会话首帧就绪（最多 600ms）后再刷新对方用户信息。
 */
internal fun ChatViewModel.schedulePeerUserInfoRefresh(
    targetId: String,
    reason: String,
) {
    viewModelScope.launch {
        ChatFirstFrameBridge.awaitReady(targetId = targetId, timeoutMs = 600L)
        refreshPeerUserInfo(reason = reason)
    }
}
