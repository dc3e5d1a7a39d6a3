/*
 * Pops one entry off the back stack, ignoring the receiver scope and the Boolean result.
 */
package com.solnevan.talent.ui.navigation

import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.recruiterJobPopBackStack14(navController: NavHostController) {
    navController.popBackStack()
}
