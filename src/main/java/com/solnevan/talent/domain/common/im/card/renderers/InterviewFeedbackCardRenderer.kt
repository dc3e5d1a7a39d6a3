/*
 * Declares that interview feedback cards use the interview feedback render target and the centered
 * read presentation; the object holds no state or logic.
 */
package com.solnevan.talent.domain.common.im.card.renderers

import com.solnevan.talent.domain.common.im.card.BusinessCardPresentation
import com.solnevan.talent.domain.common.im.card.BusinessCardRenderTarget
import com.solnevan.talent.domain.common.im.card.BusinessCardRenderer
import com.solnevan.talent.domain.common.im.card.BusinessCardType

internal object InterviewFeedbackCardRenderer : BusinessCardRenderer {
    override val cardTypes: Set<BusinessCardType> = setOf(BusinessCardType.INTERVIEW_FEEDBACK)
    override val target: BusinessCardRenderTarget = BusinessCardRenderTarget.INTERVIEW_FEEDBACK
    /**
     * The same presentation as the company and interested renderers.
     */
    override val presentation: BusinessCardPresentation = BusinessCardPresentation.CENTERED_READ
}
