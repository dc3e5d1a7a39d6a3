/*
 * Routes chat effects collected from a flow to the screen. Chat and prerequisite navigation go to
 * the two callbacks passed in, and toast effects are shown directly through AppToast.
 */
package com.solnevan.talent.domain.recruiter.home.ui.screen

import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.messages.navigation.ChatRouteArgs
import com.solnevan.talent.domain.common.payment.model.RecruiterRightsResolution
import com.solnevan.talent.domain.recruiter.resume.ui.viewmodel.RecruiterChatEffect
import kotlinx.coroutines.flow.FlowCollector

internal class RecruiterHomeChatEffectCollector(
    private val onNavigateChat: (ChatRouteArgs) -> Unit,
    private val onNavigatePrerequisite: (String, RecruiterRightsResolution?) -> Unit
) : FlowCollector<RecruiterChatEffect> {
    override suspend fun emit(effect: RecruiterChatEffect) {
        // Each effect is handled on the collecting coroutine. Navigation is left to the caller, so
        // the collector keeps no state beyond its two callbacks.
        when (effect) {
            is RecruiterChatEffect.NavigateChat -> onNavigateChat(effect.args)
            is RecruiterChatEffect.NavigatePrerequisite ->
                onNavigatePrerequisite(effect.action, effect.rightsResolution)
            is RecruiterChatEffect.Toast -> AppToast.show(effect.message)
        }
    }
}
