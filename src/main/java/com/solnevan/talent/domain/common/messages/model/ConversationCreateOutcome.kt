/*
 * Result of creating a conversation: Ready carries the conversation and a message; Blocked carries
 * an optional next action, a message and a numeric code.
 */
package com.solnevan.talent.domain.common.messages.model

import com.solnevan.talent.domain.common.action.SemanticAction

sealed class ConversationCreateOutcome {
  data class Ready(
    val conversation: ConversationItem,
    val message: String,
  ) : ConversationCreateOutcome()

  data class Blocked(
    val nextAction: SemanticAction?,
    val message: String,
    val code: Int,
  ) : ConversationCreateOutcome()
}
