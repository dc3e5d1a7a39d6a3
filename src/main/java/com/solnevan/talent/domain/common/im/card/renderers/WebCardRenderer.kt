/*
 * Singleton renderer connecting the web card type to the web render target, set to centered
 * content presentation like notice and urge, with no methods or mutable state.
 */
package com.solnevan.talent.domain.common.im.card.renderers

import com.solnevan.talent.domain.common.im.card.BusinessCardPresentation
import com.solnevan.talent.domain.common.im.card.BusinessCardRenderTarget
import com.solnevan.talent.domain.common.im.card.BusinessCardRenderer
import com.solnevan.talent.domain.common.im.card.BusinessCardType

object WebCardRenderer : BusinessCardRenderer {
    /**
     * Lists only the web card type.
     */
    override val cardTypes: Set<BusinessCardType> = setOf(BusinessCardType.WEB)
    override val target: BusinessCardRenderTarget = BusinessCardRenderTarget.WEB
    override val presentation: BusinessCardPresentation = BusinessCardPresentation.CENTERED_CONTENT
}
