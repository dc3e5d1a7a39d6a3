/*
 * Reads an industry selection stored in a SavedStateHandle as two comma-separated strings and
 * clears both keys afterwards, so a second consume returns empty lists.
 */
package com.solnevan.talent.domain.seeker.resume.model

import androidx.lifecycle.SavedStateHandle

data class IntentionIndustryResult(
    val ids: List<Int>,
    val names: List<String>
) {
    companion object {
        const val SIGNAL_KEY = "industry_ids"
        private const val NAMES_KEY = "industry_names"

        fun consume(handle: SavedStateHandle): IntentionIndustryResult {
            // Non-integer pieces are dropped: "3,x,7" gives [3, 7], and an absent key gives an
            // empty list.
            val ids = handle.get<String>(SIGNAL_KEY).orEmpty().split(",").mapNotNull { it.toIntOrNull() }
            val names = handle.get<String>(NAMES_KEY).orEmpty().split(",").filter { it.isNotBlank() }
            return IntentionIndustryResult(ids, names).also {
                handle[SIGNAL_KEY] = null
                handle[NAMES_KEY] = null
            }
        }
    }
}
