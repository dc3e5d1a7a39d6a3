/*
 * Singleton renderer that ties the notice card type to the notice render target, choosing centered
 * content presentation where job and offer use directional portrait.
 */
package com.solnevan.talent.domain.common.im.card.renderers

import com.solnevan.talent.domain.common.im.card.BusinessCardPresentation
import com.solnevan.talent.domain.common.im.card.BusinessCardRenderTarget
import com.solnevan.talent.domain.common.im.card.BusinessCardRenderer
import com.solnevan.talent.domain.common.im.card.BusinessCardType

object NoticeCardRenderer : BusinessCardRenderer {
    /**
     * This set lists only the notice type.
     */
    override val cardTypes: Set<BusinessCardType> = setOf(BusinessCardType.NOTICE)
    override val target: BusinessCardRenderTarget = BusinessCardRenderTarget.NOTICE
    override val presentation: BusinessCardPresentation = BusinessCardPresentation.CENTERED_CONTENT
}
