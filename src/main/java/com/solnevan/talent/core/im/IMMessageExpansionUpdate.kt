/*
 * Carries one message's changed expansion entries plus the keys removed from it.
 */
package com.solnevan.talent.core.im

data class IMMessageExpansionUpdate(
    val messageUniqueId: String,
    val targetId: String,
    val expansion: Map<String, String>,
    val removedKeys: List<String> = emptyList()
)
