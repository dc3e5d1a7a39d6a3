/*
 * Declares suspending operations on a resume's education entries: create, update and save take
 * untyped key-value maps, while delete takes only the numeric id.
 */
package com.solnevan.talent.domain.seeker.resume.repository

import com.solnevan.talent.domain.seeker.resume.model.ResumeEducation

interface ResumeEducationRepository {
    suspend fun getEducations(): List<ResumeEducation>
    suspend fun saveEducationAndReturnId(params: Map<String, Any?>): Int
    suspend fun createEducation(params: Map<String, Any?>)
    suspend fun updateEducation(params: Map<String, Any?>)
    suspend fun deleteEducation(educationId: Int)
}
