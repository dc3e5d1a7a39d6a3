/*
 * Each Unit emission sends the constant ResumeRegister route to navigateOnce, and the emitted
 * value itself carries nothing.
 */
package com.solnevan.talent.ui.navigation

import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.FlowCollector

internal class ResumeRegisterCollector(
    private val navController: NavHostController,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        navigateOnce(navController, Screen.ResumeRegister.route)
    }
}
