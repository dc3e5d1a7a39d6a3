/*
 * Business state of a card plus a version; lower versions never replace higher ones in the index.
 */
package com.solnevan.talent.domain.common.im.card

data class InteractiveCardOutcome(
    val state: BusinessCardBusinessState,
    val version: Long
)
