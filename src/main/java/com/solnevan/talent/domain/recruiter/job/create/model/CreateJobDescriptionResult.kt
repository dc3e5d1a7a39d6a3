/*
 * Holds description text passed through a SavedStateHandle; INPUT_KEY is a separate key, and only
 * SIGNAL_KEY holds the text that from reads and clear nulls.
 */
package com.solnevan.talent.domain.recruiter.job.create.model

import androidx.lifecycle.SavedStateHandle

data class CreateJobDescriptionResult(
    val text: String,
) {
    companion object {
        const val INPUT_KEY = "create_job_description_input"

        const val SIGNAL_KEY = "create_job_description_result"

        /**
         * An absent value yields empty text.
         */
        fun from(handle: SavedStateHandle): CreateJobDescriptionResult =
            CreateJobDescriptionResult(handle.get<String?>(SIGNAL_KEY) ?: "")

        fun clear(handle: SavedStateHandle) {
            handle[SIGNAL_KEY] = null
        }
    }
}
