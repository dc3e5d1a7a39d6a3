/*
 * Describes one card renderer: which card types it accepts, and the target and presentation it
 * yields.
 */
package com.solnevan.talent.domain.common.im.card

interface BusinessCardRenderer {
    val cardTypes: Set<BusinessCardType>
    val target: BusinessCardRenderTarget
    val presentation: BusinessCardPresentation

    fun canRender(card: BusinessCardEnvelope): Boolean {
        return card.cardType in cardTypes
    }
}
