/*
 * Holds one-off requests the screen should act on once, each subclass carrying only the data its
 * target needs.
 */
package com.solnevan.talent.domain.seeker.job.ui.viewmodel

import com.solnevan.talent.domain.common.action.SemanticAction
import com.solnevan.talent.domain.common.messages.navigation.ChatRouteArgs

sealed class JobDetailEffect {
    data class OpenChat(val args: ChatRouteArgs) : JobDetailEffect()
    /**
     * The action is nullable, so this effect can be sent without one.
     */
    data class OpenResumeTop(val action: SemanticAction?) : JobDetailEffect()
    data class OpenBlockedCompanies(val companyId: Int) : JobDetailEffect()
    data object OpenResumeRegister : JobDetailEffect()
    data class Dial(val phoneNumber: String) : JobDetailEffect()
    data object RequireLogin : JobDetailEffect()
}
