/*
 * Throttles the company verification reminder for each user and company pair. offer stages one
 * pending message only if the last recorded showing is at least the interval old. consume hands
 * that message out once and records the time. markNoticeShown records the time without staging
 * anything. All public methods are synchronized around a single pending slot. The injected
 * constructor keeps timestamps in SharedPreferences, while the clock-taking constructor keeps them
 * in memory.
 */
package com.solnevan.talent.core.session

import android.content.Context
import com.solnevan.talent.core.storage.SessionScopedStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CompanyVerifyNoticeStore private constructor(
    private val timestampStore: NoticeTimestampStore,
    private val nowMillis: () -> Long,
) : SessionScopedStore {
    @Inject
    constructor(
        @ApplicationContext context: Context,
    ) : this(
        timestampStore = SharedPreferencesNoticeTimestampStore(context),
        nowMillis = { System.currentTimeMillis() },
    )

    constructor(nowMillis: () -> Long = { System.currentTimeMillis() }) : this(
        timestampStore = InMemoryNoticeTimestampStore(),
        nowMillis = nowMillis,
    )

    /**
     * These three fields are one slot, so every reset path clears all three together.
     */
    private var pendingMessage: String? = null
    private var pendingScopeKey: String? = null
    private var pendingIntervalMillis: Long = REMIND_INTERVAL_MILLIS

    @Synchronized
    fun offer(
        userId: Int,
        companyId: Int,
        message: String,
        intervalDays: Int = DEFAULT_INTERVAL_DAYS,
    ) {
        // A non-positive id gives no key and the offer is dropped. User 12 with company 34 gives
        // "12:34".
        val scopeKey = buildScopeKey(userId, companyId) ?: return
        // Days are clamped to 1..30, so 0 becomes 86,400,000 ms and 45 becomes 30 days.
        val normalizedIntervalMillis = normalizedIntervalMillis(intervalDays)
        // A pending message is cleared only if it belongs to the same pair; a message staged for
        // another pair survives.
        if (!isDue(scopeKey, normalizedIntervalMillis)) {
            if (pendingScopeKey == scopeKey) {
                pendingMessage = null
                pendingScopeKey = null
                pendingIntervalMillis = REMIND_INTERVAL_MILLIS
            }
            return
        }
        pendingScopeKey = scopeKey
        pendingIntervalMillis = normalizedIntervalMillis
        pendingMessage = message.ifBlank { DEFAULT_MESSAGE }
    }

    @Synchronized
    fun consume(
        userId: Int,
        companyId: Int,
    ): String? {
        val scopeKey = buildScopeKey(userId, companyId) ?: return null
        // Consuming for a different pair discards whatever is pending and returns null.
        if (pendingScopeKey != scopeKey) {
            pendingMessage = null
            pendingScopeKey = null
            pendingIntervalMillis = REMIND_INTERVAL_MILLIS
            return null
        }
        // Due-ness is checked again with the staged interval, because markNoticeShown may have
        // recorded a showing after offer.
        if (!isDue(scopeKey, pendingIntervalMillis)) {
            pendingMessage = null
            pendingScopeKey = null
            pendingIntervalMillis = REMIND_INTERVAL_MILLIS
            return null
        }
        val value = pendingMessage ?: return null
        // A timestamp is recorded only when a message is actually returned.
        timestampStore.write(scopeKey, nowMillis())
        pendingMessage = null
        pendingScopeKey = null
        pendingIntervalMillis = REMIND_INTERVAL_MILLIS
        return value
    }

    @Synchronized
    fun markNoticeShown(
        userId: Int,
        companyId: Int,
    ) {
        val scopeKey = buildScopeKey(userId, companyId) ?: return
        pendingMessage = null
        pendingScopeKey = null
        pendingIntervalMillis = REMIND_INTERVAL_MILLIS
        timestampStore.write(scopeKey, nowMillis())
    }

    @Synchronized
    fun discardPending() {
        pendingMessage = null
        pendingScopeKey = null
        pendingIntervalMillis = REMIND_INTERVAL_MILLIS
    }

    @Synchronized
    override fun clearForSessionChange() {
        pendingMessage = null
        pendingScopeKey = null
        pendingIntervalMillis = REMIND_INTERVAL_MILLIS
    }

    private fun isDue(
        scopeKey: String,
        intervalMillis: Long,
    ): Boolean {
        val lastShownAt = timestampStore.read(scopeKey)
        // A timestamp of zero or less means the notice was never shown. With a 3-day interval of
        // 259,200,000 ms, a last showing at 1,000 and now at 259,201,000 makes it due.
        return lastShownAt <= 0L || nowMillis() - lastShownAt >= intervalMillis
    }

    private fun normalizedIntervalMillis(intervalDays: Int): Long = intervalDays.coerceIn(1, 30).toLong() * 24L * 60L * 60L * 1000L

    companion object {
        private fun buildScopeKey(
            userId: Int,
            companyId: Int,
        ): String? =
            if (userId > 0 && companyId > 0) {
                "$userId:$companyId"
            } else {
                null
            }

        const val DEFAULT_MESSAGE = "请尽快完成企业实名认证，以免影响账号正常使用!"
        const val DEFAULT_INTERVAL_DAYS = 3
        const val REMIND_INTERVAL_MILLIS = DEFAULT_INTERVAL_DAYS * 24L * 60L * 60L * 1000L
    }
}
