/*
 * Holds a navigation target: a URL, empty by default, and an optional SemanticAction.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import com.solnevan.talent.domain.common.action.SemanticAction

data class ChatInformationStreamNavigationEvent(
    val url: String = "",
    val semanticAction: SemanticAction? = null,
)
