/*
 * Reads a picked city, whose id and name are stored as strings under keys derived from BASE, and
 * clears those keys.
 */
package com.solnevan.talent.domain.recruiter.job.create.model

import androidx.lifecycle.SavedStateHandle

data class CreateJobCityResult(
    val cityId: Int,
    val cityName: String,
) {
    companion object {
        private const val BASE = "create_job_city"
        /**
         * This is the same key as the id entry that from and clear use.
         */
        const val SIGNAL_KEY = "${BASE}_id"

        /**
         * A non-numeric or absent id becomes 0, and an absent name becomes an empty string.
         */
        fun from(handle: SavedStateHandle): CreateJobCityResult {
            val id = handle.get<String?>("${BASE}_id")?.toIntOrNull() ?: 0
            val name = handle.get<String?>("${BASE}_name") ?: ""
            return CreateJobCityResult(id, name)
        }

        fun clear(handle: SavedStateHandle) {
            handle["${BASE}_id"] = null
            handle["${BASE}_name"] = null
        }
    }
}
