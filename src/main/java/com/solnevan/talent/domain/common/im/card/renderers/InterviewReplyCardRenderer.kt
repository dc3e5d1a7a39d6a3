/*
 * Stateless singleton renderer whose only work is to declare fixed values: the interview reply
 * card type, its matching render target and a directional portrait presentation.
 */
package com.solnevan.talent.domain.common.im.card.renderers

import com.solnevan.talent.domain.common.im.card.BusinessCardPresentation
import com.solnevan.talent.domain.common.im.card.BusinessCardRenderTarget
import com.solnevan.talent.domain.common.im.card.BusinessCardRenderer
import com.solnevan.talent.domain.common.im.card.BusinessCardType

object InterviewReplyCardRenderer : BusinessCardRenderer {
    /**
     * A one-element set, so this renderer lists exactly one card type.
     */
    override val cardTypes: Set<BusinessCardType> = setOf(BusinessCardType.INTERVIEW_REPLY)
    override val target: BusinessCardRenderTarget = BusinessCardRenderTarget.INTERVIEW_REPLY
    override val presentation: BusinessCardPresentation = BusinessCardPresentation.DIRECTIONAL_PORTRAIT_READ
}
