/*
 * Each renderer names the render targets it covers and draws a card from a bind context.
 */
package com.solnevan.talent.domain.common.im.card.binders

import com.solnevan.talent.domain.common.im.card.BusinessCardRenderTarget

internal interface BusinessCardContentBinder {
    val targets: Set<BusinessCardRenderTarget>
    fun bind(context: BusinessCardBindContext)
}
