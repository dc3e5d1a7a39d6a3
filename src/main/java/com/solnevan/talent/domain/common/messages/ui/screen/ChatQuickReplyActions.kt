/*
 * Holds the quick-reply manage and add callbacks, both defaulting to no-ops.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

data class ChatQuickReplyActions(
    val onManageClick: () -> Unit = {},
    val onAddClick: () -> Unit = {}
)
