/*
 * Holds one reading of notification permission and channel state and reduces it to two status
 * strings.
 */
package com.solnevan.talent.core.notification

data class NotificationPermissionSnapshot(
    val runtimePermissionRequired: Boolean,
    val runtimePermissionGranted: Boolean,
    val appNotificationEnabled: Boolean,
    val channelStatus: Map<String, ChannelStatus>,
) {
    val permissionStatus: String
        get() = when {
            // App-level notifications being off and a missing runtime grant both map to the same
            // blocked string.
            !appNotificationEnabled -> "permission_blocked"
            runtimePermissionRequired && !runtimePermissionGranted -> "permission_blocked"
            else -> "granted"
        }

    val channelHealthStatus: String
        get() = when {
            // The order of checks sets priority, so one BLOCKED channel outweighs any MISSING or
            // UNKNOWN ones. An empty map gives enabled.
            channelStatus.values.any { it == ChannelStatus.BLOCKED } -> "channel_blocked"
            channelStatus.values.any { it == ChannelStatus.MISSING } -> "channel_missing"
            channelStatus.values.any { it == ChannelStatus.UNKNOWN } -> "channel_unknown"
            else -> "enabled"
        }
}
