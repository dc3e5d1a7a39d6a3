/*
 * Hands a submitted search keyword to another screen through a SavedStateHandle. publish writes
 * the keyword and then a fresh random signal value, so sending the same keyword twice still
 * changes the signal key; consume reads the keyword, clears both keys and returns null if nothing
 * is waiting.
 */
package com.solnevan.talent.domain.common.search.model

import androidx.lifecycle.SavedStateHandle
import java.util.UUID

data class SearchKeywordResult(
    val keyword: String,
) {
    fun publish(handle: SavedStateHandle) {
        handle[VALUE_KEY] = keyword
        handle[SIGNAL_KEY] = UUID.randomUUID().toString()
    }

    companion object {
        const val SIGNAL_KEY = "search_keyword_submission"
        private const val VALUE_KEY = "search_keyword_value"

        fun fromInput(value: String): SearchKeywordResult? {
            val normalized = value.trim()
            // A keyword needs at least two code points.
            return normalized.takeIf { it.codePointCount(0, it.length) >= 2 }?.let(::SearchKeywordResult)
        }

        fun consume(handle: SavedStateHandle): SearchKeywordResult? {
            val keyword = handle.get<String>(VALUE_KEY) ?: return null
            handle[VALUE_KEY] = null
            handle[SIGNAL_KEY] = null
            return SearchKeywordResult(keyword)
        }
    }
}
