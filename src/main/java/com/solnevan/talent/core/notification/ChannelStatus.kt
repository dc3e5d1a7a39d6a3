package com.solnevan.talent.core.notification

/**
 * Possible results of a single channel check made by AppNotificationChannels.channelStatus.
 */
enum class ChannelStatus {
    ENABLED,
    BLOCKED,
    MISSING,
    UNKNOWN,
}
