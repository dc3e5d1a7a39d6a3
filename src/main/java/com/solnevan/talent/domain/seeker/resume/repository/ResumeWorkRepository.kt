/*
 * Contract for reading and changing a resume's work-experience entries, keyed by integer ids.
 */
package com.solnevan.talent.domain.seeker.resume.repository

import com.solnevan.talent.domain.seeker.resume.model.ResumeWork

interface ResumeWorkRepository {
    suspend fun getWorkExperiences(): List<ResumeWork>
    /**
     * Unlike createWork and updateWork, this variant hands back the saved entry's id.
     */
    suspend fun saveWorkAndReturnId(params: Map<String, Any?>): Int
    suspend fun createWork(params: Map<String, Any?>)
    suspend fun updateWork(params: Map<String, Any?>)
    suspend fun deleteWork(workId: Int)
}
