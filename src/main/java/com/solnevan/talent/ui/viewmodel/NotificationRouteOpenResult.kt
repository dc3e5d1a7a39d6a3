/*
 * Outcome of opening a notification route: Ready holds the route itself, while Waiting and Failed
 * hold only a message.
 */
package com.solnevan.talent.ui.viewmodel

import com.solnevan.talent.core.notification.NotificationRoute

sealed class NotificationRouteOpenResult {
    data class Ready(val route: NotificationRoute) : NotificationRouteOpenResult()
    data class Waiting(val message: String) : NotificationRouteOpenResult()
    data class Failed(val message: String) : NotificationRouteOpenResult()
}
