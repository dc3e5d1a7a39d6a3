/*
 * Binds the company card type to its render target and the centered read presentation, with no
 * behaviour beyond these three declared values.
 */
package com.solnevan.talent.domain.common.im.card.renderers

import com.solnevan.talent.domain.common.im.card.BusinessCardPresentation
import com.solnevan.talent.domain.common.im.card.BusinessCardRenderTarget
import com.solnevan.talent.domain.common.im.card.BusinessCardRenderer
import com.solnevan.talent.domain.common.im.card.BusinessCardType

/** Center-readonly company card. */
internal object CompanyCardRenderer : BusinessCardRenderer {
    override val cardTypes: Set<BusinessCardType> = setOf(BusinessCardType.COMPANY)
    override val target: BusinessCardRenderTarget = BusinessCardRenderTarget.COMPANY
    /**
     * Shared with the interested and interview feedback renderers.
     */
    override val presentation: BusinessCardPresentation = BusinessCardPresentation.CENTERED_READ
}
