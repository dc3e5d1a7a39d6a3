/*
 * Each emitted value triggers a pass over the view model's pending notification routes; the number
 * itself is never read. Each step asks prepareNextNotificationRoute for a result. A ready route is
 * opened, and either markNotificationRouteOpened or markNotificationRouteFailed is called before
 * the next result is requested.
 */
package com.solnevan.talent.ui.navigation

import androidx.navigation.NavHostController

import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.ui.viewmodel.AppViewModel
import com.solnevan.talent.ui.viewmodel.NotificationRouteOpenResult

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class NotificationRouteCollector(
    private val appViewModel: AppViewModel,
    private val scope: CoroutineScope,
    private val navController: NavHostController
) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        // Opens queued notification routes until none is left or one has to wait.
        var result = appViewModel.prepareNextNotificationRoute()
        // A null result ends the pass.
        while (result != null) {
            when (result) {
                is NotificationRouteOpenResult.Waiting -> {
                    AppToast.show(result.message)
                    // Returning here prepares no further route in this pass; a later emission
                    // tries again.
                    return
                }

                is NotificationRouteOpenResult.Failed -> {
                    // A failed result only shows its message, and the loop continues.
                    AppToast.show(result.message)
                }

                is NotificationRouteOpenResult.Ready -> {
                    val route = result.route
                    // runCatching turns any exception from navigate, such as a route the graph
                    // lacks, into a failure, so collection keeps running.
                    val navigation = scope.runCatching {
                        navController.navigate(route.route) {
                            // Prevents stacking a second copy when that destination is already on
                            // top.
                            launchSingleTop = true
                        }
                    }
                    if (navigation.isSuccess) {
                        appViewModel.markNotificationRouteOpened(route)
                    } else {
                        appViewModel.markNotificationRouteFailed(route, "navigation_failed")
                        AppToast.show("\u901a\u77e5\u9875\u9762\u6253\u5f00\u5931\u8d25")
                    }
                }
            }

            result = appViewModel.prepareNextNotificationRoute()
        }
    }
}
