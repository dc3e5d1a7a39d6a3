/*
 * Confirms that an upload settled on the server, remembering the media id from a transfer so a
 * retry for the same key polls that id instead of transferring again. Callers read
 * currentSessionVersion and pass it to confirm. clearForSessionChange drops every remembered id
 * and bumps the version, so a call still holding the old version fails its next session check. The
 * synchronized helpers guard the map, while confirm suspends between them.
 */
package com.solnevan.talent.domain.common.media.repository

import com.solnevan.talent.core.storage.SessionScopedStore
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive

@Singleton
class ManagedMediaConfirmation @Inject constructor() : SessionScopedStore {
    private data class Pending(val mediaId: Long, val recordedAt: Long)

    /**
     * Insertion-ordered, so the first key is the oldest entry, which remember relies on when it
     * evicts.
     */
    private val pending = linkedMapOf<PendingMediaKey, Pending>()

    private var sessionVersion = 0L

    @Synchronized fun currentSessionVersion(): Long = sessionVersion

    @Synchronized override fun clearForSessionChange() {
        pending.clear()
        sessionVersion++
    }

    @Synchronized
    private fun find(key: PendingMediaKey, version: Long, now: Long): Pending? {
        checkSession(version)
        // Expires entries at least 30 minutes old on every lookup: an entry recorded at 0 is gone
        // once now reaches 1_800_000.
        pending.entries.removeAll { now - it.value.recordedAt >= RETENTION_MILLIS }
        return pending[key]
    }

    @Synchronized
    private fun remember(key: PendingMediaKey, mediaId: Long, version: Long, now: Long) {
        checkSession(version)
        // Only a new key can evict. At 64 entries the oldest is dropped first, and replacing an
        // existing key keeps its position.
        if (key !in pending && pending.size >= MAX_PENDING) pending.remove(pending.keys.first())
        pending[key] = Pending(mediaId, now)
    }

    @Synchronized
    private fun forget(key: PendingMediaKey, version: Long, mediaId: Long) {
        checkSession(version)
        // Removes the entry only while it still holds this id, so a different id stored for the
        // key is kept.
        if (pending[key]?.mediaId == mediaId) pending.remove(key)
    }

    @Synchronized
    private fun checkSession(version: Long) {
        check(version == sessionVersion) { "登录状态已变化，请重新选择文件" }
    }

    internal suspend fun confirm(
        key: PendingMediaKey,
        version: Long,
        transfer: suspend () -> Long,
        query: suspend (Long) -> ManagedMediaStatus,
        validateIdentity: () -> Unit = {},
        now: () -> Long = System::currentTimeMillis,
    ): Long {
        validateIdentity()
        val existing = find(key, version, now())
        // A remembered id skips the transfer. A new id must be positive and is stored only after
        // identity passes again, so a later retry reuses it.
        val mediaId = existing?.mediaId ?: transfer().also {
            require(it > 0) { "上传记录无效" }
            validateIdentity()
            remember(key, it, version, now())
        }
        // Videos take longer to process on the server, so they get more polling rounds.
        val attempts = if (key.extension.lowercase(Locale.ROOT) in setOf("mp4", "mov", "webm")) {
            60
        } else {
            12
        }
        // Session and identity are checked on both sides of each query, so a change during the
        // suspended call is caught. Pending waits one second except in the last round.
        repeat(attempts) { attempt ->
            coroutineContext.ensureActive()
            checkSession(version)
            validateIdentity()
            val status = query(mediaId)
            checkSession(version)
            validateIdentity()
            check(status.mediaId == mediaId && status.scene == key.scene) { "上传确认不匹配" }
            when (status.status) {
                "bound", "uploaded" -> {
                    forget(key, version, mediaId)
                    return mediaId
                }
                "pending" -> {
                    if (attempt < attempts - 1) delay(1_000)
                }
                "expired", "failed" -> {
                    forget(key, version, mediaId)
                    error("上传状态已变更，请重新选择文件")
                }
                else -> error("上传确认状态无法识别，请稍后重试确认")
            }
        }
        // Reached only when every round stayed pending. The id stays remembered, so a later call
        // resumes polling without another transfer.
        error("文件已上传，确认尚未完成，请稍后重试确认")
    }

    private companion object {
        const val RETENTION_MILLIS = 30 * 60 * 1_000L
        const val MAX_PENDING = 64
    }
}
