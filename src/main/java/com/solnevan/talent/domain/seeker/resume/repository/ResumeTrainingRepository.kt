/*
 * Contract for listing, creating, updating and deleting resume training entries, with create and
 * update taking a raw parameter map.
 */
package com.solnevan.talent.domain.seeker.resume.repository

import com.solnevan.talent.domain.seeker.resume.model.ResumeTraining

interface ResumeTrainingRepository {
    suspend fun getTrainings(): List<ResumeTraining>
    suspend fun createTraining(params: Map<String, Any?>)
    suspend fun updateTraining(params: Map<String, Any?>)
    suspend fun deleteTraining(trainingId: Int)
}
