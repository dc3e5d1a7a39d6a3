/*
 * Keeps pending push events in text owned by PushEventQueueStorage, one event per line with eleven
 * URL-encoded fields joined by a control-character separator. Every public method begins with
 * readValid, which parses the whole text, drops unreadable lines, expired events and events at
 * maxAttempts, sorts by createdAt and writes the result back. enqueue adds events with duplicate
 * keys skipped and the total capped at maxSize. pending exposes the list, and markResult removes
 * an event on success or counts a failed attempt. Callers supply nowSeconds, and every age check
 * uses it.
 */
package com.solnevan.talent.core.notification

import java.net.URLDecoder
import java.net.URLEncoder

/**
 * 推送事件离线队列。
 */
class PushEventQueue(
    private val storage: PushEventQueueStorage,
    private val maxSize: Int = DEFAULT_MAX_SIZE,
    private val expireAfterSeconds: Long = DEFAULT_EXPIRE_SECONDS,
    private val maxAttempts: Int = DEFAULT_MAX_ATTEMPTS,
) {

    /** 追加事件并按 key 去重，返回当前有效待上报数量。 */
    fun enqueue(
        request: PushEventRequest,
        nowSeconds: Long,
    ): Int {
        // A request with any blank identifying field is not stored, but the caller still gets the
        // current count.
        if (
            request.eventId.isBlank() ||
            request.action.isBlank() ||
            request.installId.isBlank()
        ) {
            return size(nowSeconds)
        }

        val current = readValid(nowSeconds).toMutableList()
        val key = "${request.eventId}|${request.action}|${request.installId}|${request.entityType}|${request.entityId}"
        // On a duplicate key the stored event keeps its createdAt and attempts unchanged.
        if (current.any { it.key == key }) {
            persist(current)
            return current.size
        }

        current += event(request, nowSeconds)
        // Keeps the maxSize newest events by createdAt, then restores oldest-first order; with 200
        // stored and the default cap, adding one drops the oldest.
        val trimmed = current
            .sortedByDescending { it.createdAt }
            .take(maxSize)
            .sortedBy { it.createdAt }

        persist(trimmed)
        return trimmed.size
    }

    /** 获取可重试事件列表，包含所有有效记录。 */
    fun pending(nowSeconds: Long): List<PendingPushEvent> = readValid(nowSeconds)

    /** 在成功或失败后更新队列：成功移除，失败增加重试次数并在达到上限时移除。 */
    fun markResult(
        event: PendingPushEvent,
        success: Boolean,
        nowSeconds: Long,
    ) {
        val valid = readValid(nowSeconds)
        val removed = valid.toMutableList()
        val index = removed.indexOfFirst { it.key == event.key }
        // If the event has already expired, used up its attempts or been removed, nothing changes
        // beyond the rewrite readValid already did.
        if (index < 0) return

        if (success) {
            removed.removeAt(index)
        } else {
            val next = removed[index].copy(
                attempts = removed[index].attempts + 1,
                lastAttemptAt = nowSeconds,
            )
            // With the default of 8, an event at 7 attempts that fails again reaches 8 and is
            // removed instead of stored.
            if (next.attempts >= maxAttempts) {
                removed.removeAt(index)
            } else {
                removed[index] = next
            }
        }

        persist(removed)
    }

    /** 当前有效事件量。 */
    fun size(nowSeconds: Long): Int = readValid(nowSeconds).size

    /** 读取并过滤有效事件（过期、超过重试次数都剔除）。 */
    private fun readValid(nowSeconds: Long): List<PendingPushEvent> {
        // An age exactly equal to expireAfterSeconds (604800 by default) is kept, and a createdAt
        // later than nowSeconds gives a negative age, which is also kept.
        val parsed = storage.read()
            .lineSequence()
            .mapNotNull(::toPendingEventOrNull)
            .filter { nowSeconds - it.createdAt <= expireAfterSeconds }
            .filter { it.attempts < maxAttempts }
            .sortedBy { it.createdAt }
            .toList()

        // Writing back removes dropped lines from storage, so even pending and size write to
        // storage.
        persist(parsed)
        return parsed
    }

    private fun persist(events: List<PendingPushEvent>) {
        // An empty list writes an empty string; reading it gives one empty line, which fails the
        // field-count check and yields nothing.
        storage.write(events.joinToString(separator = "\n") { it.toLine() })
    }

    /** 将事件编码为单行，按 [FIELD_COUNT] 固定字段拼接并 URL 编码，避免换行/分隔符冲突。 */
    private fun PendingPushEvent.toLine(): String = listOf(
        eventId,
        notificationId,
        action,
        entityType,
        entityId.toString(),
        displayedAt?.toString().orEmpty(),
        openedAt?.toString().orEmpty(),
        installId,
        createdAt.toString(),
        attempts.toString(),
        lastAttemptAt.toString(),
    ).joinToString(FIELD_SEPARATOR) { it.encodeField() }

    /** 将持久化行解码为 [PendingPushEvent]，字段数不匹配或解码失败返回 null，由调用方过滤。 */
    private fun toPendingEventOrNull(line: String): PendingPushEvent? {
        // encodeField percent-escapes the separator and newlines, so a line from toLine splits
        // into exactly eleven parts, with empty parts for null timestamps.
        val parts = line.split(FIELD_SEPARATOR)
        if (parts.size != FIELD_COUNT) {
            return null
        }

        // Catches number errors on createdAt, attempts and lastAttemptAt and bad percent escapes,
        // turning the line into null; entityId falls back to 0 and the timestamps to null instead.
        return runCatching {
            PendingPushEvent(
                eventId = parts[0].decodeField(),
                notificationId = parts[1].decodeField(),
                action = parts[2].decodeField(),
                entityType = parts[3].decodeField(),
                entityId = parts[4].decodeField().toIntOrNull() ?: 0,
                displayedAt = parts[5].decodeField().toLongOrNull(),
                openedAt = parts[6].decodeField().toLongOrNull(),
                installId = parts[7].decodeField(),
                createdAt = parts[8].decodeField().toLong(),
                attempts = parts[9].decodeField().toInt(),
                lastAttemptAt = parts[10].decodeField().toLong(),
            )
        }.getOrNull()
    }

    /**
     * URLEncoder writes spaces as '+', which decodeField turns back into spaces.
     */
    private fun String.encodeField(): String = URLEncoder.encode(this, Charsets.UTF_8.name())

    private fun String.decodeField(): String = URLDecoder.decode(this, Charsets.UTF_8.name())

    /**
     * createdAt is set from nowSeconds, which drives expiry and which events enqueue trims first.
     */
    private fun event(request: PushEventRequest, nowSeconds: Long): PendingPushEvent =
        PendingPushEvent(
            eventId = request.eventId,
            notificationId = request.notificationId,
            action = request.action,
            entityType = request.entityType,
            entityId = request.entityId,
            displayedAt = request.displayedAt,
            openedAt = request.openedAt,
            installId = request.installId,
            createdAt = nowSeconds,
        )

    companion object {
        const val DEFAULT_MAX_SIZE: Int = 200
        const val DEFAULT_MAX_ATTEMPTS: Int = 8
        const val DEFAULT_EXPIRE_SECONDS: Long = 7L * 24 * 60 * 60

        /** 每行固定 11 个字段；displayedAt/openedAt 为空时以空字符串占位。 */
        private const val FIELD_COUNT = 11
        // Unit separator character, escaped by encodeField wherever it appears inside a field
        // value.
        private const val FIELD_SEPARATOR = "\u001F"
    }
}
