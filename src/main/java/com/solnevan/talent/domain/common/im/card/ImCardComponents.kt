/*
 * Fixed dp sizes for the card corner radius and its padding.
 */
package com.solnevan.talent.domain.common.im.card

object ImCardComponents {
    const val CARD_CORNER_RADIUS_DP = 10
    const val CARD_HORIZONTAL_PADDING_DP = 15
    const val CARD_VERTICAL_PADDING_DP = 15
}
