/*
 * Singleton renderer binding the offer card type to the offer render target with a directional
 * portrait presentation, declared as constant properties with no behaviour of its own.
 */
package com.solnevan.talent.domain.common.im.card.renderers

import com.solnevan.talent.domain.common.im.card.BusinessCardPresentation
import com.solnevan.talent.domain.common.im.card.BusinessCardRenderTarget
import com.solnevan.talent.domain.common.im.card.BusinessCardRenderer
import com.solnevan.talent.domain.common.im.card.BusinessCardType

object OfferCardRenderer : BusinessCardRenderer {
    /**
     * Only the offer type is listed in this set.
     */
    override val cardTypes: Set<BusinessCardType> = setOf(BusinessCardType.OFFER)
    override val target: BusinessCardRenderTarget = BusinessCardRenderTarget.OFFER
    override val presentation: BusinessCardPresentation = BusinessCardPresentation.DIRECTIONAL_PORTRAIT_READ
}
