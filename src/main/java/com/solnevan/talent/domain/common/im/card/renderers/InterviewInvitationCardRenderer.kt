/*
 * Declares that interview invitation cards use the interview invitation render target and the
 * directional portrait read presentation; the object holds no state or logic.
 */
package com.solnevan.talent.domain.common.im.card.renderers

import com.solnevan.talent.domain.common.im.card.BusinessCardPresentation
import com.solnevan.talent.domain.common.im.card.BusinessCardRenderTarget
import com.solnevan.talent.domain.common.im.card.BusinessCardRenderer
import com.solnevan.talent.domain.common.im.card.BusinessCardType

internal object InterviewInvitationCardRenderer : BusinessCardRenderer {
    /**
     * A one-element set, so this renderer claims exactly one card type.
     */
    override val cardTypes: Set<BusinessCardType> = setOf(BusinessCardType.INTERVIEW_INVITATION)
    override val target: BusinessCardRenderTarget = BusinessCardRenderTarget.INTERVIEW_INVITATION
    override val presentation: BusinessCardPresentation = BusinessCardPresentation.DIRECTIONAL_PORTRAIT_READ
}
