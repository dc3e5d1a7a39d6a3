/*
 * Collects the chat blocked-companies event flow with a BlockedCompaniesCollector, so each emitted
 * Int leads to navigation. The caller stays suspended for as long as collection runs.
 */
package com.solnevan.talent.ui.navigation

import androidx.navigation.NavHostController
import com.solnevan.talent.domain.common.messages.ui.screen.ChatBlockedCompaniesNavigationEvents

suspend fun collectBlockedCompaniesEvents(navController: NavHostController) {
        ChatBlockedCompaniesNavigationEvents.events.collect(BlockedCompaniesCollector(navController))
    }
