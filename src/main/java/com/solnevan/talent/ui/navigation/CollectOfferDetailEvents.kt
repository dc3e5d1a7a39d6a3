/*
 * Routes every Int from the chat offer event flow to an OfferDetailCollector, suspending the
 * caller while the flow is collected.
 */
package com.solnevan.talent.ui.navigation

import androidx.navigation.NavHostController
import com.solnevan.talent.domain.common.messages.ui.screen.ChatOfferNavigationEvents

suspend fun collectOfferDetailEvents(navController: NavHostController) {
        ChatOfferNavigationEvents.events.collect(OfferDetailCollector(navController))
    }
