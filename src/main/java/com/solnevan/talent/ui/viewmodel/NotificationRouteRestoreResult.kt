package com.solnevan.talent.ui.viewmodel

/**
 * Like the open result, but Ready carries no route; internal, for AppViewModel.restoreScope.
 */
internal sealed class NotificationRouteRestoreResult {
    data object Ready : NotificationRouteRestoreResult()
    data class Waiting(val message: String) : NotificationRouteRestoreResult()
    data class Failed(val message: String) : NotificationRouteRestoreResult()
}
