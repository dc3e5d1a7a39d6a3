/*
 * Passes each information-stream event, together with the AppNavContext held since construction,
 * to navigateInformationStreamEvent on the navController. Route choice is left to that extension,
 * which receives the whole event, instead of being built here.
 */
package com.solnevan.talent.ui.navigation

import androidx.navigation.NavHostController
import com.solnevan.talent.domain.common.messages.ui.screen.ChatInformationStreamNavigationEvent
import kotlinx.coroutines.flow.FlowCollector

internal class InformationStreamCollector(
    private val navController: NavHostController,
    private val ctx: AppNavContext,
) : FlowCollector<ChatInformationStreamNavigationEvent> {
    override suspend fun emit(value: ChatInformationStreamNavigationEvent) {
        navController.navigateInformationStreamEvent(value, ctx)
    }
}
