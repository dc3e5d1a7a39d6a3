/*
 * Reads a picked address and its coordinates from a SavedStateHandle, where all three are stored
 * as strings under prefixed keys, and clears those keys.
 */
package com.solnevan.talent.domain.recruiter.job.create.model

import androidx.lifecycle.SavedStateHandle

data class CreateJobLocationResult(
    val address: String,
    val latitude: Double,
    val longitude: Double,
) {
    companion object {
        const val RESULT_KEY_PREFIX = "create_job_location"
        /**
         * This matches the address key built from RESULT_KEY_PREFIX.
         */
        const val SIGNAL_KEY = "create_job_location_address"

        fun from(handle: SavedStateHandle): CreateJobLocationResult {
            val addr = handle.get<String?>("${RESULT_KEY_PREFIX}_address") ?: ""
            val lat = handle.get<String?>("${RESULT_KEY_PREFIX}_latitude")?.toDoubleOrNull() ?: 0.0
            val lng = handle.get<String?>("${RESULT_KEY_PREFIX}_longitude")?.toDoubleOrNull() ?: 0.0
            return CreateJobLocationResult(addr, lat, lng)
        }

        /**
         * All three keys are nulled, so a later from returns ("", 0.0, 0.0).
         */
        fun clear(handle: SavedStateHandle) {
            handle["${RESULT_KEY_PREFIX}_address"] = null
            handle["${RESULT_KEY_PREFIX}_latitude"] = null
            handle["${RESULT_KEY_PREFIX}_longitude"] = null
        }
    }
}
