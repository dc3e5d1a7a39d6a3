/*
 * Reads a picked city id and name from a SavedStateHandle and clears both entries, so each stored
 * pick is taken once.
 */
package com.solnevan.talent.domain.seeker.resume.model

import androidx.lifecycle.SavedStateHandle

/** 简历工作地点回传值。 */
data class WorkCityResult(val cityId: Int, val cityName: String) {
    companion object {
        const val SIGNAL_KEY = "resume_work_city_id"
        private const val NAME_KEY = "resume_work_city_name"

        fun consume(handle: SavedStateHandle): WorkCityResult {
            // A missing or non-numeric id becomes 0 and a missing name becomes an empty string, so
            // consume never returns null.
            val result = WorkCityResult(
                cityId = handle.get<String>(SIGNAL_KEY)?.toIntOrNull() ?: 0,
                cityName = handle.get<String>(NAME_KEY).orEmpty()
            )
            handle.set(SIGNAL_KEY, null)
            handle.set(NAME_KEY, null)
            return result
        }
    }
}
