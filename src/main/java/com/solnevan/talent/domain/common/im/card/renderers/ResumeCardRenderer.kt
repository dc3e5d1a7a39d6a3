/*
 * Singleton renderer linking the resume card type to the resume render target and a directional
 * portrait presentation, with every value fixed when the object is created.
 */
package com.solnevan.talent.domain.common.im.card.renderers

import com.solnevan.talent.domain.common.im.card.BusinessCardPresentation
import com.solnevan.talent.domain.common.im.card.BusinessCardRenderTarget
import com.solnevan.talent.domain.common.im.card.BusinessCardRenderer
import com.solnevan.talent.domain.common.im.card.BusinessCardType

object ResumeCardRenderer : BusinessCardRenderer {
    /**
     * Recommend resume cards are listed by a separate renderer.
     */
    override val cardTypes: Set<BusinessCardType> = setOf(BusinessCardType.RESUME)
    override val target: BusinessCardRenderTarget = BusinessCardRenderTarget.RESUME
    override val presentation: BusinessCardPresentation = BusinessCardPresentation.DIRECTIONAL_PORTRAIT_READ
}
