/*
 * Maps the generic card type to the generic render target with the centered content presentation,
 * declaring values only and no methods.
 */
package com.solnevan.talent.domain.common.im.card.renderers

import com.solnevan.talent.domain.common.im.card.BusinessCardPresentation
import com.solnevan.talent.domain.common.im.card.BusinessCardRenderTarget
import com.solnevan.talent.domain.common.im.card.BusinessCardRenderer
import com.solnevan.talent.domain.common.im.card.BusinessCardType

/** Center-content generic card. */
internal object GenericCardRenderer : BusinessCardRenderer {
    override val cardTypes: Set<BusinessCardType> = setOf(BusinessCardType.GENERIC)
    override val target: BusinessCardRenderTarget = BusinessCardRenderTarget.GENERIC
    /**
     * The only renderer among these that uses CENTERED_CONTENT instead of a presentation ending in
     * _READ.
     */
    override val presentation: BusinessCardPresentation = BusinessCardPresentation.CENTERED_CONTENT
}
