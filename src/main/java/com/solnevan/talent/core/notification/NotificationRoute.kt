/*
 * Holds one notification's routing and tracking fields as an immutable value; only route, eventId
 * and notificationId must be given, the rest default to zero or empty.
 */
package com.solnevan.talent.core.notification

data class NotificationRoute(
    val route: String,
    val eventId: String,
    val notificationId: String,
    val userId: Int = 0,
    val entityType: String = "",
    val entityId: Int = 0,
    val companyId: Int = 0,
    val conversationId: Int = 0,
    val sdkTargetId: String = "",
    val createdAt: Long = 0L,
    val messageType: String = "",
    val providerPushId: String = "",
    val scopeKey: String = "",
    val dedupeKey: String = "",
    val fallbackExpiresAt: Long = 0L,
    val errorMessage: String = "",
    val notificationGroup: String = ""
) {
    /**
     * Mirrors dedupeKey, so routes that differ in other fields still share a key when their
     * dedupeKey matches.
     */
    val stableKey: String get() = dedupeKey
}
