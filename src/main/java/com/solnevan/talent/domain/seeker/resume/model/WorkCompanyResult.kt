/*
 * Stores a picked company as two string entries in a SavedStateHandle; write fills both, and
 * consume turns them back into a WorkCompanyResult and clears them.
 */
package com.solnevan.talent.domain.seeker.resume.model

import androidx.lifecycle.SavedStateHandle

/** 简历工作经历公司回传值。 */
data class WorkCompanyResult(val companyId: Int, val name: String) {
    companion object {
        const val SIGNAL_KEY = "resume_work_company_name"
        private const val ID_KEY = "resume_work_company_id"

        fun write(handle: SavedStateHandle, companyId: Int, name: String) {
            handle.set(SIGNAL_KEY, name)
            // The id is stored as text, so consume parses it with toIntOrNull and falls back to 0.
            handle.set(ID_KEY, companyId.toString())
        }

        fun consume(handle: SavedStateHandle): WorkCompanyResult {
            val result = WorkCompanyResult(
                companyId = handle.get<String>(ID_KEY)?.toIntOrNull() ?: 0,
                name = handle.get<String>(SIGNAL_KEY).orEmpty()
            )
            // Clearing sets the keys to null; later reads then yield id 0 and an empty name.
            handle.set(SIGNAL_KEY, null)
            handle.set(ID_KEY, null)
            return result
        }
    }
}
