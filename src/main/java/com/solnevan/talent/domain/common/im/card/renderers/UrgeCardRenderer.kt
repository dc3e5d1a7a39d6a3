/*
 * Singleton renderer that assigns the urge card type to the urge render target and the centered
 * content presentation, the same presentation that notice and web use.
 */
package com.solnevan.talent.domain.common.im.card.renderers

import com.solnevan.talent.domain.common.im.card.BusinessCardPresentation
import com.solnevan.talent.domain.common.im.card.BusinessCardRenderTarget
import com.solnevan.talent.domain.common.im.card.BusinessCardRenderer
import com.solnevan.talent.domain.common.im.card.BusinessCardType

object UrgeCardRenderer : BusinessCardRenderer {
    /**
     * A single-type set, so no other card type is declared here.
     */
    override val cardTypes: Set<BusinessCardType> = setOf(BusinessCardType.URGE)
    override val target: BusinessCardRenderTarget = BusinessCardRenderTarget.URGE
    override val presentation: BusinessCardPresentation = BusinessCardPresentation.CENTERED_CONTENT
}
