/*
 * Keeps notice timestamps in private SharedPreferences under "last_shown." plus the scope key. A
 * missing key reads as 0, which counts as never shown.
 */
package com.solnevan.talent.core.session

import android.content.Context
import android.content.SharedPreferences

internal class SharedPreferencesNoticeTimestampStore(
    context: Context,
) : NoticeTimestampStore {
    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    override fun read(scopeKey: String): Long = preferences.getLong(KEY_PREFIX + scopeKey, 0L)

    override fun write(
        scopeKey: String,
        timestamp: Long,
    ) {
        // apply writes to disk asynchronously, but later reads see the new value at once.
        preferences.edit().putLong(KEY_PREFIX + scopeKey, timestamp).apply()
    }

    private companion object {
        private const val PREFS_NAME = "company_verify_notice"
        private const val KEY_PREFIX = "last_shown."
    }
}
