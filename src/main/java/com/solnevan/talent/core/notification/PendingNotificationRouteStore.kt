/*
 * Keeps notification routes that wait to be handled, plus the keys of routes already handled, in a
 * NotificationRouteStorage. Each record is one line of URL-encoded fields joined by the unit
 * separator character. add refuses a route whose stable key is blank, already consumed or already
 * pending, and it limits the pending list in size. nextPending returns the oldest route that
 * matches a scope without removing it, so callers then call markConsumed or markFailed. Reading
 * consumed entries prunes the expired ones and rewrites them to storage.
 */
package com.solnevan.talent.core.notification

import java.net.URLDecoder
import java.net.URLEncoder

class PendingNotificationRouteStore(
    private val storage: NotificationRouteStorage,
    private val maxPending: Int = DEFAULT_MAX_PENDING,
    private val maxConsumed: Int = DEFAULT_MAX_CONSUMED
) {
    /**
     * Returns true only when the route is newly queued, and the queued copy gets nowSeconds as its
     * createdAt.
     */
    fun add(route: NotificationRoute, nowSeconds: Long): Boolean {
        val stableKey = route.stableKey
        // Checking consumedKeys also prunes expired consumed entries and writes them back to
        // storage.
        if (stableKey.isBlank() || consumedKeys(nowSeconds).contains(stableKey)) return false
        val pending = pendingRoutes()
        // The existing pending entry is kept and not replaced, but the list is rewritten in its
        // parsed, sorted form.
        if (pending.any { it.stableKey == stableKey }) {
            persistPending(pending)
            return false
        }
        // Keep only the newest maxPending routes, stored oldest first.
        val nextPending = (pending + route.copy(createdAt = nowSeconds))
            .sortedByDescending { it.createdAt }
            .take(maxPending)
            .sortedBy { it.createdAt }
        // With 50 routes stored and maxPending at 50, adding one drops the route with the smallest
        // createdAt, which is the new route itself if every stored route is newer than nowSeconds.
        persistPending(nextPending)
        return true
    }

    /**
     * A null or blank scopeKey matches every route, and a route with a blank scopeKey matches any
     * requested scope.
     */
    fun nextPending(scopeKey: String? = null): NotificationRoute? =
        pendingRoutes().firstOrNull { route ->
            scopeKey.isNullOrBlank() || route.scopeKey.isBlank() || route.scopeKey == scopeKey
        }

    fun markConsumed(route: NotificationRoute, nowSeconds: Long) {
        removePending(route)
        val fallbackExpiresAt = route.fallbackExpiresAt
        // For example, with now at 900, a fallbackExpiresAt of 1000 is kept, while null or any
        // value up to 900 gives 900 + 604800.
        val expiresAt = if (fallbackExpiresAt != null && fallbackExpiresAt > nowSeconds) {
            fallbackExpiresAt
        } else {
            nowSeconds + CONSUMED_TTL_SECONDS
        }
        // Any earlier entry for the same key is replaced rather than duplicated, then only the
        // newest maxConsumed entries are kept.
        val consumed = (consumedEntries(nowSeconds).filterNot { it.key == route.stableKey } + ConsumedRoute(
            key = route.stableKey,
            consumedAt = nowSeconds,
            expiresAt = expiresAt
        ))
            .sortedByDescending { it.consumedAt }
            .take(maxConsumed)
        storage.writeConsumed(consumed.joinToString("\n") { entry -> entry.toConsumedLine() })
    }

    /**
     * The key is not recorded as consumed, so add can queue the same route again later.
     */
    fun markFailed(route: NotificationRoute) {
        removePending(route)
    }

    fun pendingCount(): Int = pendingRoutes().size

    private fun removePending(route: NotificationRoute) {
        persistPending(pendingRoutes().filterNot { it.stableKey == route.stableKey })
    }

    /**
     * Lines that fail to parse are skipped without error, and the result is ordered oldest first.
     */
    private fun pendingRoutes(): List<NotificationRoute> =
        storage.readPending()
            .lineSequence()
            .mapNotNull { it.toNotificationRouteOrNull() }
            .sortedBy { it.createdAt }
            .toList()

    private fun persistPending(routes: List<NotificationRoute>) {
        storage.writePending(routes.joinToString("\n") { route -> route.toLine() })
    }

    private fun consumedKeys(nowSeconds: Long): Set<String> =
        consumedEntries(nowSeconds).mapTo(mutableSetOf()) { it.key }

    // Reads consumed entries, drops expired ones and writes the remainder back.
    private fun consumedEntries(nowSeconds: Long): List<ConsumedRoute> {
        val entries = storage.readConsumed()
            .lineSequence()
            .mapNotNull { it.toConsumedRouteOrNull() }
            .filter { it.expiresAt > nowSeconds }
            .toList()
        // Storage is rewritten even when nothing expired.
        storage.writeConsumed(entries.joinToString("\n") { entry -> entry.toConsumedLine() })
        return entries
    }

    private data class ConsumedRoute(
        val key: String,
        val consumedAt: Long,
        val expiresAt: Long
    )

    private fun NotificationRoute.toLine(): String =
        listOf(
            route,
            eventId,
            notificationId,
            userId.toString(),
            entityType,
            entityId.toString(),
            companyId.toString(),
            conversationId.toString(),
            sdkTargetId,
            createdAt.toString(),
            messageType,
            providerPushId,
            scopeKey,
            dedupeKey,
            fallbackExpiresAt.toString(),
            errorMessage,
            notificationGroup
        ).joinToString(FIELD_SEPARATOR) { it.encodeField() }

    private fun String.toNotificationRouteOrNull(): NotificationRoute? {
        val fields = split(FIELD_SEPARATOR)
        // A line needs exactly 17 fields, and numeric fields that don't parse become 0.
        if (fields.size != ROUTE_FIELD_COUNT) return null
        return runCatching {
            NotificationRoute(
                route = fields[0].decodeField(),
                eventId = fields[1].decodeField(),
                notificationId = fields[2].decodeField(),
                userId = fields[3].decodeField().toIntOrNull() ?: 0,
                entityType = fields[4].decodeField(),
                entityId = fields[5].decodeField().toIntOrNull() ?: 0,
                companyId = fields[6].decodeField().toIntOrNull() ?: 0,
                conversationId = fields[7].decodeField().toIntOrNull() ?: 0,
                sdkTargetId = fields[8].decodeField(),
                createdAt = fields[9].decodeField().toLongOrNull() ?: 0L,
                messageType = fields[10].decodeField(),
                providerPushId = fields[11].decodeField(),
                scopeKey = fields[12].decodeField(),
                dedupeKey = fields[13].decodeField(),
                fallbackExpiresAt = fields[14].decodeField().toLongOrNull() ?: 0L,
                errorMessage = fields[15].decodeField(),
                notificationGroup = fields[16].decodeField()
            )
        }.getOrNull()
    }

    private fun ConsumedRoute.toConsumedLine(): String =
        listOf(
            key,
            consumedAt.toString(),
            expiresAt.toString()
        ).joinToString(FIELD_SEPARATOR) { it.encodeField() }

    private fun String.toConsumedRouteOrNull(): ConsumedRoute? {
        val fields = split(FIELD_SEPARATOR)
        // Numbers that don't parse become 0, so an entry with an unreadable expiresAt is filtered
        // out as expired.
        if (fields.size != CONSUMED_FIELD_COUNT) return null
        return ConsumedRoute(
            key = fields[0].decodeField(),
            consumedAt = fields[1].decodeField().toLongOrNull() ?: 0L,
            expiresAt = fields[2].decodeField().toLongOrNull() ?: 0L
        )
    }

    /**
     * URLEncoder percent-encodes the separator and newline characters, so a field can never split
     * a record or a line.
     */
    private fun String.encodeField(): String =
        URLEncoder.encode(this, Charsets.UTF_8.name())

    private fun String.decodeField(): String =
        URLDecoder.decode(this, Charsets.UTF_8.name())

    companion object {
        const val DEFAULT_MAX_PENDING = 50
        const val DEFAULT_MAX_CONSUMED = 200
        private const val ROUTE_FIELD_COUNT = 17
        private const val CONSUMED_FIELD_COUNT = 3
        // Seven days, in seconds.
        private const val CONSUMED_TTL_SECONDS = 7L * 24L * 60L * 60L
        private const val FIELD_SEPARATOR = "\u001F"
    }
}
