/*
 * Holds a parsed business card envelope together with its raw JSON and object name.
 */
package com.solnevan.talent.core.im

import com.solnevan.talent.domain.common.im.card.BusinessCardEnvelope

internal data class ResolvedBusinessCard(
    val rawJson: String,
    val objectName: String,
    val card: BusinessCardEnvelope,
)
