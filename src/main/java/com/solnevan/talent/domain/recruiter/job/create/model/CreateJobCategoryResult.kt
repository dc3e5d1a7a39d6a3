/*
 * Reads a picked category back from a SavedStateHandle, where the id and name are stored as
 * strings under prefixed keys, and clears those keys.
 */
package com.solnevan.talent.domain.recruiter.job.create.model

import androidx.lifecycle.SavedStateHandle

data class CreateJobCategoryResult(
    val categoryId: Int,
    val categoryName: String,
) {
    companion object {
        const val RESULT_KEY_PREFIX = "create_job_category"
        /**
         * This equals the id key built from RESULT_KEY_PREFIX, so the signal and the id are the
         * same entry.
         */
        const val SIGNAL_KEY = "create_job_category_id"

        /**
         * A missing or non-numeric id gives 0, and a missing name gives an empty string; for
         * example, "12" with no name yields (12, "").
         */
        fun from(handle: SavedStateHandle): CreateJobCategoryResult {
            val id = handle.get<String?>("${RESULT_KEY_PREFIX}_id")?.toIntOrNull() ?: 0
            val name = handle.get<String?>("${RESULT_KEY_PREFIX}_name") ?: ""
            return CreateJobCategoryResult(id, name)
        }

        /**
         * Nulls both keys, so a later from returns (0, "").
         */
        fun clear(handle: SavedStateHandle) {
            handle["${RESULT_KEY_PREFIX}_id"] = null
            handle["${RESULT_KEY_PREFIX}_name"] = null
        }
    }
}
