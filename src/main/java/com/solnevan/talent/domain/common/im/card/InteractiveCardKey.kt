/*
 * Card identity made of a card type plus a business id, used as a map key.
 */
package com.solnevan.talent.domain.common.im.card

data class InteractiveCardKey(
    val cardType: BusinessCardType,
    val businessId: Int
)
