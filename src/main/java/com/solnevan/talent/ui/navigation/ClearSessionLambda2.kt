/*
 * Wraps clearSession, called with no reason argument, as a no-argument suspend function.
 */
package com.solnevan.talent.ui.navigation

import com.solnevan.talent.ui.viewmodel.AppViewModel

private class ClearSessionLambda2(
    private val appViewModel: AppViewModel
) : suspend () -> Unit {
    override suspend fun invoke() {
        appViewModel.clearSession()
    }
}
