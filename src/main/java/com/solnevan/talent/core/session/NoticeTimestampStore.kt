package com.solnevan.talent.core.session

/**
 * Reads and writes the last-shown time for each scope key.
 */
internal interface NoticeTimestampStore {
    fun read(scopeKey: String): Long

    fun write(
        scopeKey: String,
        timestamp: Long,
    )
}
