/*
 * Decodes the interested-city selection from two comma-separated strings in a SavedStateHandle,
 * then nulls both keys so the same result is delivered only once.
 */
package com.solnevan.talent.domain.seeker.resume.model

import androidx.lifecycle.SavedStateHandle

data class IntentionInterestedCityResult(
    val ids: List<Int>,
    val names: List<String>
) {
    companion object {
        const val SIGNAL_KEY = "interested_city_ids"
        private const val NAMES_KEY = "interested_city_names"

        fun consume(handle: SavedStateHandle): IntentionInterestedCityResult {
            val ids = handle.get<String>(SIGNAL_KEY).orEmpty().split(",").mapNotNull { it.toIntOrNull() }
            // Blank pieces are removed; ids and names are parsed separately, so the two lists may
            // differ in length.
            val names = handle.get<String>(NAMES_KEY).orEmpty().split(",").filter { it.isNotBlank() }
            return IntentionInterestedCityResult(ids, names).also {
                handle[SIGNAL_KEY] = null
                handle[NAMES_KEY] = null
            }
        }
    }
}
