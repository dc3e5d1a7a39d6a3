/*
 * Bundles the dialog texts for buying chat rights with the rights resolution they concern.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import com.solnevan.talent.domain.common.payment.model.RecruiterRightsResolution

/**
 * As a data class, prompts with equal field values compare equal.
 */
data class ChatRightsPurchasePrompt(
    val title: String,
    val message: String,
    val confirmText: String,
    val dismissText: String,
    val resolution: RecruiterRightsResolution
)
