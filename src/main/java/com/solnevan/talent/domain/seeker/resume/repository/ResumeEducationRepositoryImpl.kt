/*
 * Education repository. The read takes the educations list out of the full resume detail from
 * ResumeHomeApi, while every write goes to ResumeEducationApi. One save-education endpoint serves
 * create, update and save-and-return-id; they differ only in what is read back.
 */
package com.solnevan.talent.domain.seeker.resume.repository

import com.solnevan.talent.core.network.safeApiCall
import com.solnevan.talent.domain.seeker.resume.model.ResumeEducation
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 教育经历仓库。列表取自简历详情，保存与删除走各自的接口。
 */
@Singleton
class ResumeEducationRepositoryImpl @Inject constructor(
    private val api: ResumeEducationApi,
    private val resumeHomeApi: ResumeHomeApi
) : ResumeEducationRepository {

    /**
     * Fetches the whole resume detail only to keep its educations. A null list becomes empty.
     */
    override suspend fun getEducations(): List<ResumeEducation> =
        unwrapData(safeApiCall("resume/detail") { resumeHomeApi.getResumeDetail() }).educations.orEmpty()

    /** A missing edu_id comes back as 0. */
    override suspend fun saveEducationAndReturnId(params: Map<String, Any?>): Int =
        unwrapData(safeApiCall("resume/save-education") { api.saveEducation(params) }).eduId ?: 0

    /**
     * Create and update send identical calls with the caller's params unchanged; nothing in this
     * class tells them apart.
     */
    override suspend fun createEducation(params: Map<String, Any?>) =
        unwrap(safeApiCall("resume/save-education") { api.saveEducation(params) })

    override suspend fun updateEducation(params: Map<String, Any?>) =
        unwrap(safeApiCall("resume/save-education") { api.saveEducation(params) })

    override suspend fun deleteEducation(educationId: Int) =
        unwrap(safeApiCall("resume/del-education") { api.deleteEducation(mapOf("id" to educationId)) })
}
