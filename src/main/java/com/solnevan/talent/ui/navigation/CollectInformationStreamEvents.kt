/*
 * Collects chat information-stream events through an InformationStreamCollector. Each event goes,
 * with the shared AppNavContext, to navigateInformationStreamEvent, and the caller stays suspended
 * while collecting.
 */
package com.solnevan.talent.ui.navigation

import androidx.navigation.NavHostController
import com.solnevan.talent.domain.common.messages.ui.screen.ChatInformationStreamNavigationEvents

suspend fun collectInformationStreamEvents(navController: NavHostController, ctx: AppNavContext) {
        ChatInformationStreamNavigationEvents.events.collect(InformationStreamCollector(navController, ctx))
    }
