/*
 * Declares that contact result cards use the contact result render target and the directional
 * portrait read presentation; the object holds no state or logic.
 */
package com.solnevan.talent.domain.common.im.card.renderers

import com.solnevan.talent.domain.common.im.card.BusinessCardPresentation
import com.solnevan.talent.domain.common.im.card.BusinessCardRenderTarget
import com.solnevan.talent.domain.common.im.card.BusinessCardRenderer
import com.solnevan.talent.domain.common.im.card.BusinessCardType

internal object ContactResultCardRenderer : BusinessCardRenderer {
    override val cardTypes: Set<BusinessCardType> = setOf(BusinessCardType.CONTACT_RESULT)
    override val target: BusinessCardRenderTarget = BusinessCardRenderTarget.CONTACT_RESULT
    /**
     * Same presentation as the contact request, file resume and interview invitation renderers.
     */
    override val presentation: BusinessCardPresentation = BusinessCardPresentation.DIRECTIONAL_PORTRAIT_READ
}
