/*
 * Sealed set of one-shot events for the UI to act on once. It can open the chat screen with route
 * args, open a prerequisite screen chosen by an action string with optional rights data, or show a
 * toast.
 */
package com.solnevan.talent.domain.recruiter.resume.ui.viewmodel

import com.solnevan.talent.domain.common.messages.navigation.ChatRouteArgs
import com.solnevan.talent.domain.common.payment.model.RecruiterRightsResolution

// ═══════════════════════════════════════════════════════════════
// ② RecruiterChatEffect — 一次性事件。
// ═══════════════════════════════════════════════════════════════
sealed class RecruiterChatEffect {
    /** 跳转聊天页。 */
    data class NavigateChat(val args: ChatRouteArgs) : RecruiterChatEffect()
    /** 跳转前置处理页（如 complete_company_profile / restore_membership）。
     *
     * [rightsResolution] 可为 null，此时仅按 [action] 导航。 */
    data class NavigatePrerequisite(
        val action: String,
        val rightsResolution: RecruiterRightsResolution? = null,
    ) : RecruiterChatEffect()
    /**
     * Carries display text only.
     */
    data class Toast(val message: String) : RecruiterChatEffect()
}
