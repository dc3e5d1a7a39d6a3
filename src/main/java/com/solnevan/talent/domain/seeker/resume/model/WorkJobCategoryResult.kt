/*
 * Reads a job category id and name from a SavedStateHandle and clears both entries; a missing or
 * non-numeric id gives 0, and a missing name gives an empty string.
 */
package com.solnevan.talent.domain.seeker.resume.model

import androidx.lifecycle.SavedStateHandle

/** 职位类别返回值。 */
data class WorkJobCategoryResult(val id: Int, val name: String) {
    companion object {
        const val SIGNAL_KEY = "resume_work_job_category_id"
        const val RESULT_KEY_PREFIX = "resume_work_job_category"
        private const val NAME_KEY = "resume_work_job_category_name"

        fun consume(handle: SavedStateHandle): WorkJobCategoryResult =
            WorkJobCategoryResult(
                id = handle.get<String>(SIGNAL_KEY)?.toIntOrNull() ?: 0,
                name = handle.get<String>(NAME_KEY).orEmpty()
            ).also {
                // Clearing runs in also, after the result has captured both values.
                handle.set(SIGNAL_KEY, null)
                handle.set(NAME_KEY, null)
            }
    }
}
