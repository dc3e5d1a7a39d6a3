/*
 * Turns each emitted Int into the offer-detail route via Screen.OfferDetail.createRoute and passes
 * it to navigateOnce with the held controller.
 */
package com.solnevan.talent.ui.navigation

import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.FlowCollector

internal class OfferDetailCollector(
    private val navController: NavHostController,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        navigateOnce(navController, Screen.OfferDetail.createRoute(value))
    }
}
