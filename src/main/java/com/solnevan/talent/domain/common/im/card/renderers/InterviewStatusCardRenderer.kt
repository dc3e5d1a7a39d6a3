/*
 * Stateless singleton renderer that pairs the interview status card type with the render target of
 * the same name and a fixed presentation, all held as constant properties.
 */
package com.solnevan.talent.domain.common.im.card.renderers

import com.solnevan.talent.domain.common.im.card.BusinessCardPresentation
import com.solnevan.talent.domain.common.im.card.BusinessCardRenderTarget
import com.solnevan.talent.domain.common.im.card.BusinessCardRenderer
import com.solnevan.talent.domain.common.im.card.BusinessCardType

object InterviewStatusCardRenderer : BusinessCardRenderer {
    override val cardTypes: Set<BusinessCardType> = setOf(BusinessCardType.INTERVIEW_STATUS)
    /**
     * Same presentation as interview reply, unlike the centered notice card.
     */
    override val target: BusinessCardRenderTarget = BusinessCardRenderTarget.INTERVIEW_STATUS
    override val presentation: BusinessCardPresentation = BusinessCardPresentation.DIRECTIONAL_PORTRAIT_READ
}
