/*
 * Reads a single primary city's id and name from a SavedStateHandle, then clears both keys.
 */
package com.solnevan.talent.domain.seeker.resume.model

import androidx.lifecycle.SavedStateHandle

data class IntentionPrimaryCityResult(
    val cityId: Int,
    val cityName: String
) {
    companion object {
        const val SIGNAL_KEY = "primary_city_id"
        private const val NAME_KEY = "primary_city_name"

        fun consume(handle: SavedStateHandle): IntentionPrimaryCityResult {
            // A missing or non-numeric id becomes 0 and a missing name becomes "", so an unset
            // handle yields (0, "").
            val cityId = handle.get<String>(SIGNAL_KEY)?.toIntOrNull() ?: 0
            val cityName = handle.get<String>(NAME_KEY).orEmpty()
            return IntentionPrimaryCityResult(cityId, cityName).also {
                handle[SIGNAL_KEY] = null
                handle[NAME_KEY] = null
            }
        }
    }
}
