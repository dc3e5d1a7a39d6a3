/*
 * Pairs a render target with one fixed card presentation.
 */
package com.solnevan.talent.domain.common.im.card

data class BusinessCardRenderSpec(
    val target: BusinessCardRenderTarget,
    val presentation: BusinessCardPresentation,
)
