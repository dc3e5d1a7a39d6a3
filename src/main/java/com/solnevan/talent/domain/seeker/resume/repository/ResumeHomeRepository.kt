/*
 * Domain contract for the resume home operations. It returns unwrapped results, such as a nullable
 * ResumeHome, string lists and avatars, instead of the BaseResponse wrappers declared by
 * ResumeHomeApi.
 */
package com.solnevan.talent.domain.seeker.resume.repository

import com.solnevan.talent.domain.seeker.resume.model.ResumeHome
import com.solnevan.talent.domain.seeker.resume.model.ResumeRegisterStepResponse
import com.solnevan.talent.domain.seeker.resume.model.ResumeVirtualAvatar

interface ResumeHomeRepository {
    suspend fun getResumeHome(): ResumeHome?
    suspend fun getWorkContentExamples(): List<String>
    suspend fun getSpecialtyExample(): List<String>
    suspend fun getAvatarList(): List<ResumeVirtualAvatar>
    suspend fun saveSpecialty(specialty: String)
    /**
     * mediaId defaults to null and blockCompany's creditCode defaults to an empty string.
     * Overriding functions cannot redeclare default values in Kotlin, so these defaults hold for
     * every implementation.
     */
    suspend fun saveAvatar(avatar: String, mediaId: Long? = null)
    suspend fun updateBasic(params: Map<String, Any?>)
    suspend fun updatePrivacy(params: Map<String, Any?>)
    suspend fun getRegisterStep(): ResumeRegisterStepResponse
    suspend fun blockCompany(companyId: Int, companyName: String, creditCode: String = "")
}
