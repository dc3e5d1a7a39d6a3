package com.solnevan.talent.domain.common.messages.model

import com.solnevan.talent.domain.common.action.SemanticAction

/**
 * Describes a user's response to a card; "ignore" alone skips reporting, and any unlisted action
 * reports "jump" when a semantic action or non-blank url exists, else "close".
 */
data class ConversationInformationStreamAction(
    val action: String,
    val semanticAction: SemanticAction? = null,
    val url: String = semanticAction?.params?.url.orEmpty()
) {
    val shouldReport: Boolean
        get() = action != "ignore"

    val feedbackAction: String
        get() = when {
            action in setOf("close", "jump", "positive", "negative") -> action
            semanticAction != null || url.isNotBlank() -> "jump"
            else -> "close"
        }
}
