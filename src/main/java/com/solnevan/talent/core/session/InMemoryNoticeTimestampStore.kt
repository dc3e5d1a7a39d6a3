/*
 * Keeps notice timestamps in a map that lasts only as long as this instance; unknown keys read as
 * 0.
 */
package com.solnevan.talent.core.session

internal class InMemoryNoticeTimestampStore : NoticeTimestampStore {
    private val values = mutableMapOf<String, Long>()

    override fun read(scopeKey: String): Long = values[scopeKey] ?: 0L

    override fun write(
        scopeKey: String,
        timestamp: Long,
    ) {
        values[scopeKey] = timestamp
    }
}
