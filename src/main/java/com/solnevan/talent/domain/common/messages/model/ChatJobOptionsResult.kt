/*
 * Pairs job options with a message; both default to empty values.
 */
package com.solnevan.talent.domain.common.messages.model

data class ChatJobOptionsResult(
    val jobs: List<ChatJobOption> = emptyList(),
    val emptyMessage: String = "",
)
