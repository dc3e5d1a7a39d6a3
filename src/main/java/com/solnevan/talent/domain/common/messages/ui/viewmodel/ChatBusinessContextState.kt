/*
 * Lists three states: resolving, ready, or failed with an error.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

/**
 * 聊天页业务上下文解析状态。
 */
enum class ChatBusinessContextState {
    RESOLVING,
    READY,
    ERROR
}
