/*
 * Holds an optional interactive card key and an optional string map for its expansion.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import com.solnevan.talent.domain.common.im.card.InteractiveCardKey

data class PublishedCardState(
    val key: InteractiveCardKey? = null,
    val expansion: Map<String, String>? = null
)
