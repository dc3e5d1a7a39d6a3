/*
 * Singleton renderer that maps the job card type one-to-one onto the job render target, with no
 * state or methods beyond three constant properties.
 */
package com.solnevan.talent.domain.common.im.card.renderers

import com.solnevan.talent.domain.common.im.card.BusinessCardPresentation
import com.solnevan.talent.domain.common.im.card.BusinessCardRenderTarget
import com.solnevan.talent.domain.common.im.card.BusinessCardRenderer
import com.solnevan.talent.domain.common.im.card.BusinessCardType

object JobCardRenderer : BusinessCardRenderer {
    override val cardTypes: Set<BusinessCardType> = setOf(BusinessCardType.JOB)
    override val target: BusinessCardRenderTarget = BusinessCardRenderTarget.JOB
    /**
     * Uses the directional portrait presentation rather than centered content.
     */
    override val presentation: BusinessCardPresentation = BusinessCardPresentation.DIRECTIONAL_PORTRAIT_READ
}
