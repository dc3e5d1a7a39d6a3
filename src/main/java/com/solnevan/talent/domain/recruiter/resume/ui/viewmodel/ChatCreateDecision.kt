/*
 * Represents, as a closed set, each outcome a chat-creation check can return: go straight to
 * navigation, ask for confirmation, require an action, have the user pick a job, or reject with a
 * message, so an exhaustive `when` must handle all five.
 */
package com.solnevan.talent.domain.recruiter.resume.ui.viewmodel

import com.solnevan.talent.domain.common.messages.model.ChatSelectableJob
import com.solnevan.talent.domain.common.payment.model.RecruiterRightsResolution

sealed class ChatCreateDecision {
    data object Navigate : ChatCreateDecision()
    data class ConfirmationRequired(
        val reason: String,
        val title: String,
        val message: String,
        val buttonTitle: String,
        val leftButtonTitle: String
    ) : ChatCreateDecision()

    /**
     * rightsResolution defaults to null, so creators that have no rights data can omit it.
     */
    data class ActionRequired(
        val action: String,
        val title: String,
        val message: String,
        val buttonTitle: String,
        val leftButtonTitle: String,
        val rightsResolution: RecruiterRightsResolution? = null
    ) : ChatCreateDecision()

    data class SelectJob(
        val message: String,
        val jobs: List<ChatSelectableJob>
    ) : ChatCreateDecision()

    data class Invalid(val message: String) : ChatCreateDecision()
}
