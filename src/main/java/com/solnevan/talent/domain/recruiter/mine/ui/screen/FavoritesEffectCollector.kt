/*
 * Turns each favorites effect collected from a flow into a one-off UI action. Chat navigation and
 * the two screen openings go to caller-supplied callbacks, and toasts are shown directly through
 * AppToast.
 */
package com.solnevan.talent.domain.recruiter.mine.ui.screen

import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.messages.navigation.ChatRouteArgs
import com.solnevan.talent.domain.seeker.activity.ui.viewmodel.FavoritesEffect

import kotlinx.coroutines.flow.FlowCollector

/** Collects [FavoritesEffect] — OpenChat/Toast/navigation-out. */
class FavoritesEffectCollector(
    private val onNavigateChat: (ChatRouteArgs) -> Unit,
    private val onOpenResumeRegister: () -> Unit,
    private val onOpenBlockedCompanies: () -> Unit,
) : FlowCollector<FavoritesEffect> {
    /**
     * The when is an expression body, so it must cover every FavoritesEffect subtype, and a new
     * subtype needs a branch here.
     */
    override suspend fun emit(value: FavoritesEffect) = when (value) {
        is FavoritesEffect.OpenChat -> onNavigateChat(value.args)
        FavoritesEffect.OpenResumeRegister -> onOpenResumeRegister()
        FavoritesEffect.OpenBlockedCompanies -> onOpenBlockedCompanies()
        is FavoritesEffect.Toast -> AppToast.show(value.message)
    }
}
