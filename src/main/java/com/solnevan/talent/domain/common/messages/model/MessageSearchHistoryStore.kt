/*
 * Keeps a separate recent-search keyword list for the recruiter and seeker roles in private
 * SharedPreferences, each stored as one string joined by a separator. save puts a keyword first,
 * drops its older copy and keeps at most 15 entries, while load splits the string and drops
 * blanks. clearForSessionChange wipes both lists at once.
 */
package com.solnevan.talent.domain.common.messages.model

import android.content.Context
import android.content.SharedPreferences
import com.solnevan.talent.core.storage.SessionScopedStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MessageSearchHistoryStore @Inject constructor(
    @ApplicationContext context: Context
) : SessionScopedStore {
    private val preferences: SharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    fun load(isRecruiter: Boolean): List<String> {
        val raw = preferences.getString(key(isRecruiter), "").orEmpty()
        // A missing or empty stored string splits to a single blank entry, which the filter drops,
        // so no history gives an empty list.
        return raw.split(SEPARATOR).map { it.trim() }.filter { it.isNotEmpty() }
    }

    fun save(isRecruiter: Boolean, value: String): List<String> {
        // Separators inside the keyword become spaces so that one keyword cannot split into two
        // entries on load.
        val normalized = value.replace(SEPARATOR, " ").trim()
        if (normalized.isBlank()) return load(isRecruiter)
        // Example: with history [a, b, c], saving b gives [b, a, c]; with 15 entries already
        // stored, a new keyword pushes out the last one.
        val next = (listOf(normalized) + load(isRecruiter).filterNot { it == normalized }).take(MAX_COUNT)
        preferences.edit().putString(key(isRecruiter), next.joinToString(SEPARATOR)).apply()
        return next
    }

    fun clear(isRecruiter: Boolean) {
        preferences.edit().remove(key(isRecruiter)).apply()
    }

    override fun clearForSessionChange() {
        // Clears the whole preferences file, so both roles lose their history.
        preferences.edit().clear().apply()
    }

    private fun key(isRecruiter: Boolean): String = if (isRecruiter) KEY_RECRUITER else KEY_SEEKER

    private companion object {
        const val PREFERENCES_NAME = "message_search_history"
        const val KEY_SEEKER = "seeker_keywords"
        const val KEY_RECRUITER = "recruiter_keywords"
        const val MAX_COUNT = 15
        const val SEPARATOR = "|"
    }
}
