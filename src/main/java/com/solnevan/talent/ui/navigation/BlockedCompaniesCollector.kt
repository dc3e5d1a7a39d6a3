/*
 * Turns each Int emitted by a flow into the blocked-companies route built from that value, then
 * passes the route to navigateOnce.
 */
package com.solnevan.talent.ui.navigation

import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.FlowCollector

internal class BlockedCompaniesCollector(
    private val navController: NavHostController,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        navigateOnce(navController, Screen.BlockedCompanies.createRoute(value))
    }
}
