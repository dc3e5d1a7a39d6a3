/*
 * Keeps a short most-recent-first list of search keywords as one "|"-joined string under a single
 * key in a named preference file.
 */
package com.solnevan.talent.domain.common.search.model

import android.content.Context
import android.content.SharedPreferences

class SearchHistoryStore(
    context: Context,
    preferencesName: String,
    private val key: String = DEFAULT_KEY,
    private val maxCount: Int = DEFAULT_MAX_COUNT,
) {
    private val preferences: SharedPreferences =
        context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)

    /**
     * Entries are joined with "|", so save writes a "|" inside a keyword as a space.
     */
    fun load(): List<String> {
        return preferences.getString(key, "")
            .orEmpty()
            .split(SEPARATOR)
            .map(String::trim)
            .filter(String::isNotEmpty)
    }

    fun save(value: String): List<String> {
        val normalized = value.replace(SEPARATOR, " ").trim()
        // Blank input, or input made only of separators, writes nothing and returns the current
        // list.
        if (normalized.isBlank()) return load()

        // The keyword moves to the front and any older copy is dropped; with maxCount 5 and stored
        // a|b|c|d|e, saving c gives c|a|b|d|e and saving f gives f|a|b|c|d.
        return (listOf(normalized) + load().filter { it != normalized })
            .take(maxCount)
            .also { next ->
                preferences.edit()
                    .putString(key, next.joinToString(SEPARATOR))
                    .apply()
            }
    }

    fun clear() {
        preferences.edit()
            .remove(key)
            .apply()
    }

    private companion object {
        const val DEFAULT_KEY = "keywords"
        const val DEFAULT_MAX_COUNT = 5
        const val SEPARATOR = "|"
    }
}
