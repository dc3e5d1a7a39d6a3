/*
 * Reads the description text from a SavedStateHandle, using an empty string when it is absent,
 * then nulls the key so each value is read once.
 */
package com.solnevan.talent.domain.seeker.resume.model

import androidx.lifecycle.SavedStateHandle

/** 简历工作经历描述回传值。 */
data class WorkDescriptionResult(val text: String) {
    companion object {
        const val SIGNAL_KEY = "resume_work_description"

        fun consume(handle: SavedStateHandle): WorkDescriptionResult =
            WorkDescriptionResult(handle.get<String>(SIGNAL_KEY).orEmpty()).also {
                handle.set(SIGNAL_KEY, null)
            }
    }
}
