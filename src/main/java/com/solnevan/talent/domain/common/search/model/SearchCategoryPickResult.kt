/*
 * Carries a job category picked on another screen back through a SavedStateHandle, under keys made
 * from a prefix plus "_id" and "_name". from returns null when the id string is missing or not an
 * integer, and otherwise clears only the id key, so the same pick is read once while the name
 * entry stays.
 */
package com.solnevan.talent.domain.common.search.model

import androidx.lifecycle.SavedStateHandle

data class SearchCategoryPickResult(
    val categoryId: Int,
    val categoryName: String,
) {
    companion object {
        const val SEEKER_RESULT_KEY_PREFIX = "search_job_category"
        /**
         * This equals the id key that from reads with the matching prefix.
         */
        const val SEEKER_SIGNAL_KEY = "${SEEKER_RESULT_KEY_PREFIX}_id"
        const val RECRUITER_RESULT_KEY_PREFIX = "talent_search_job_category"
        const val RECRUITER_SIGNAL_KEY = "${RECRUITER_RESULT_KEY_PREFIX}_id"

        fun from(
            handle: SavedStateHandle,
            prefix: String,
        ): SearchCategoryPickResult? {
            val categoryId = handle.get<String>("${prefix}_id")?.toIntOrNull() ?: return null
            val categoryName = handle.get<String>("${prefix}_name").orEmpty()

            return SearchCategoryPickResult(
                categoryId = categoryId,
                categoryName = categoryName,
            ).also {
                handle["${prefix}_id"] = null
            }
        }
    }
}
