/*
 * Registers the address management and map location destinations with the same controller in one
 * call.
 */
package com.solnevan.talent.ui.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController

fun NavGraphBuilder.addressLocationGraph(navController: NavHostController) {
    addressManageGraph(navController)
    mapLocationGraph(navController)
}
