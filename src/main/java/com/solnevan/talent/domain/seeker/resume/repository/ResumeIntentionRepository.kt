/*
 * Domain contract for intentions. Batch save yields a list of nullable Int values, and the other
 * calls return nothing.
 */
package com.solnevan.talent.domain.seeker.resume.repository

interface ResumeIntentionRepository {
    suspend fun saveIntentionBatch(params: Map<String, Any?>): List<Int?>
    suspend fun saveIntentionWageBatch(params: Map<String, Any?>)
    suspend fun deleteIntention(intentionId: Int)
    suspend fun updateIntention(params: Map<String, Any?>)
}
