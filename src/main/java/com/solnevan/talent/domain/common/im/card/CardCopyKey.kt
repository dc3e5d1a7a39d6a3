/*
 * Lookup key for CardCopy; null fields in table rows match anything.
 */
package com.solnevan.talent.domain.common.im.card

internal data class CardCopyKey(
    val event: String,
    val slot: CardCopySlot,
    val outgoing: Boolean?,
    val role: CardCopyRole?,
    val state: BusinessCardBusinessState?
)
