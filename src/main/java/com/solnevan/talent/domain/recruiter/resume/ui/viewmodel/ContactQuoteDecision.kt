/*
 * Closed set of four contact outcomes (call details, confirmation, required action, unavailable)
 * that an exhaustive `when` must cover.
 */
package com.solnevan.talent.domain.recruiter.resume.ui.viewmodel

import com.solnevan.talent.domain.common.payment.model.RecruiterRightsResolution

sealed class ContactQuoteDecision {
    data class Call(
        val mobile: String,
        val callTip: String,
        val conversationId: Int
    ) : ContactQuoteDecision()

    data class Confirm(
        val message: String,
        val buttonTitle: String
    ) : ContactQuoteDecision()

    /**
     * Same fields as ChatCreateDecision.ActionRequired but a distinct type, so neither can stand
     * in for the other.
     */
    data class ActionRequired(
        val action: String,
        val title: String,
        val message: String,
        val buttonTitle: String,
        val leftButtonTitle: String,
        val rightsResolution: RecruiterRightsResolution? = null
    ) : ContactQuoteDecision()

    data class Unavailable(val message: String) : ContactQuoteDecision()
}
