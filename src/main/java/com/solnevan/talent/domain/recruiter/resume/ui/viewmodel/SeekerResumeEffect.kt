/*
 * Defines a closed set of resume-screen effects: show a toast, open a chat, open a prerequisite
 * step, or dial a number.
 */
package com.solnevan.talent.domain.recruiter.resume.ui.viewmodel

import com.solnevan.talent.domain.common.messages.navigation.ChatRouteArgs
import com.solnevan.talent.domain.common.payment.model.RecruiterRightsResolution

sealed class SeekerResumeEffect {
    data class Toast(val message: String) : SeekerResumeEffect()

    data class NavigateChat(val args: ChatRouteArgs) : SeekerResumeEffect()

    /**
     * The action and company id pick the prerequisite step; the rights resolution is optional and
     * defaults to null.
     */
    data class NavigatePrerequisite(
        val action: String,
        val companyId: Int,
        val rightsResolution: RecruiterRightsResolution? = null
    ) : SeekerResumeEffect()

    /**
     * Dial keeps a conversation id alongside the number it calls.
     */
    data class Dial(
        val phoneNumber: String,
        val conversationId: Int
    ) : SeekerResumeEffect()
}
