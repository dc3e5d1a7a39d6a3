package com.solnevan.talent.ui.viewmodel

/**
 * Like the open result, but Ready carries no route; visible only in this file.
 */
private sealed class NotificationRouteRestoreResult {
    data object Ready : NotificationRouteRestoreResult()
    data class Waiting(val message: String) : NotificationRouteRestoreResult()
    data class Failed(val message: String) : NotificationRouteRestoreResult()
}
