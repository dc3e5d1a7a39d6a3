/*
 * Maps the interested card type to its own render target with the centered read presentation,
 * declaring three values and nothing else.
 */
package com.solnevan.talent.domain.common.im.card.renderers

import com.solnevan.talent.domain.common.im.card.BusinessCardPresentation
import com.solnevan.talent.domain.common.im.card.BusinessCardRenderTarget
import com.solnevan.talent.domain.common.im.card.BusinessCardRenderer
import com.solnevan.talent.domain.common.im.card.BusinessCardType

/** Center-readonly interested card. */
internal object InterestedCardRenderer : BusinessCardRenderer {
    override val cardTypes: Set<BusinessCardType> = setOf(BusinessCardType.INTERESTED)
    override val target: BusinessCardRenderTarget = BusinessCardRenderTarget.INTERESTED
    /**
     * The same presentation as the company and interview feedback renderers, so these three cards
     * share one centered style.
     */
    override val presentation: BusinessCardPresentation = BusinessCardPresentation.CENTERED_READ
}
