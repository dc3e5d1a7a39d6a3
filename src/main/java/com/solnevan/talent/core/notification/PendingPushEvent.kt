/*
 * Holds one queued push event plus its retry counters, attempts and lastAttemptAt; toRequest
 * copies only the event fields into a PushEventRequest, leaving out createdAt and the counters.
 */
package com.solnevan.talent.core.notification

data class PendingPushEvent(
    val eventId: String,
    val notificationId: String,
    val action: String,
    val entityType: String,
    val entityId: Int,
    val displayedAt: Long?,
    val openedAt: Long?,
    val installId: String,
    val createdAt: Long,
    val attempts: Int = 0,
    val lastAttemptAt: Long = 0L,
) {
    /**
     * Joins eventId, action, installId, entityType and entityId with '|', e.g. "e1|open|i1|job|7",
     * so events differing only in timestamps, notificationId or retry counters share one key.
     */
    val key: String
        get() = "$eventId|$action|$installId|$entityType|$entityId"

    fun toRequest(): PushEventRequest = PushEventRequest(
        eventId = eventId,
        notificationId = notificationId,
        action = action,
        entityType = entityType,
        entityId = entityId,
        displayedAt = displayedAt,
        openedAt = openedAt,
        installId = installId,
    )
}
