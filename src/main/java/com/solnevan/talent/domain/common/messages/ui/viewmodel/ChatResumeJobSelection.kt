/*
 * Pairs a message string with a list of chat job options.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import com.solnevan.talent.domain.common.messages.model.ChatJobOption

data class ChatResumeJobSelection(
    val message: String,
    val jobs: List<ChatJobOption>
)
