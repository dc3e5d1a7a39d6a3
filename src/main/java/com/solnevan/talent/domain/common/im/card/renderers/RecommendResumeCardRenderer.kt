/*
 * Singleton renderer pairing the recommend resume card type with its own render target, separate
 * from the plain resume renderer though both use the directional portrait presentation.
 */
package com.solnevan.talent.domain.common.im.card.renderers

import com.solnevan.talent.domain.common.im.card.BusinessCardPresentation
import com.solnevan.talent.domain.common.im.card.BusinessCardRenderTarget
import com.solnevan.talent.domain.common.im.card.BusinessCardRenderer
import com.solnevan.talent.domain.common.im.card.BusinessCardType

object RecommendResumeCardRenderer : BusinessCardRenderer {
    override val cardTypes: Set<BusinessCardType> = setOf(BusinessCardType.RECOMMEND_RESUME)
    /**
     * This target differs from the resume target even though the presentation matches.
     */
    override val target: BusinessCardRenderTarget = BusinessCardRenderTarget.RECOMMEND_RESUME
    override val presentation: BusinessCardPresentation = BusinessCardPresentation.DIRECTIONAL_PORTRAIT_READ
}
