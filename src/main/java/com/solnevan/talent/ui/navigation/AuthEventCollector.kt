/*
 * Handles every auth event the same way: it ends the session with the KICKED reason and sends the
 * user to the main screen with the whole back stack cleared. When the code marks a replaced
 * session, a fixed toast is shown first.
 */
package com.solnevan.talent.ui.navigation

import androidx.navigation.NavHostController

import com.solnevan.talent.core.network.AuthEvent
import com.solnevan.talent.core.network.isSessionReplacedErrorCode
import com.solnevan.talent.core.storage.SessionEndReason
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.ui.viewmodel.AppViewModel

import kotlinx.coroutines.flow.FlowCollector

internal class AuthEventCollector(
    private val appViewModel: AppViewModel,
    private val navController: NavHostController
) : FlowCollector<AuthEvent> {
    override suspend fun emit(value: AuthEvent) {
        // Only the toast depends on the code; every event clears the session and navigates.
        if (value.code.isSessionReplacedErrorCode()) {
            AppToast.show("\u60a8\u7684\u8d26\u53f7\u5df2\u5728\u5176\u4ed6\u8bbe\u5907\u767b\u5f55\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\uff01")
        }
        appViewModel.clearSession(SessionEndReason.KICKED)
        navController.navigateOnce(Screen.Main.createRoute(1)) {
            // popUpTo(0) with inclusive removes all back stack entries, so back cannot return to a
            // screen of the ended session.
            popUpTo(0) { inclusive = true }
        }
    }
}
