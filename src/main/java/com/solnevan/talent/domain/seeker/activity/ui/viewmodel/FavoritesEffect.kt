/*
 * Defines the actions the favorites flow can request: show a toast, open a chat with its
 * arguments, or open resume registration or blocked companies.
 */
package com.solnevan.talent.domain.seeker.activity.ui.viewmodel

import com.solnevan.talent.domain.common.messages.navigation.ChatRouteArgs

sealed class FavoritesEffect {
    data class Toast(val message: String) : FavoritesEffect()
    data class OpenChat(val args: ChatRouteArgs) : FavoritesEffect()
    data object OpenResumeRegister : FavoritesEffect()
    data object OpenBlockedCompanies : FavoritesEffect()
}
