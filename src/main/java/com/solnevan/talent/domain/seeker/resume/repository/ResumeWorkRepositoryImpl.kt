/*
 * Work experience repository. The list is taken from the full resume detail via ResumeHomeApi, and
 * writes go to ResumeWorkApi. createWork, updateWork and saveWorkAndReturnId all post the given
 * params to one save-work endpoint; only saveWorkAndReturnId reads the payload.
 */
package com.solnevan.talent.domain.seeker.resume.repository

import com.solnevan.talent.core.network.safeApiCall
import com.solnevan.talent.domain.seeker.resume.model.ResumeWork
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 工作经历仓库。列表取自简历详情，保存与删除走各自的接口。
 */
@Singleton
class ResumeWorkRepositoryImpl @Inject constructor(
    private val api: ResumeWorkApi,
    private val resumeHomeApi: ResumeHomeApi
) : ResumeWorkRepository {

    /**
     * Fetches the whole resume detail only for its work list. A null list becomes empty.
     */
    override suspend fun getWorkExperiences(): List<ResumeWork> =
        unwrapData(safeApiCall("resume/detail") { resumeHomeApi.getResumeDetail() }).workExperiences.orEmpty()

    /** A missing work_id comes back as 0. */
    override suspend fun saveWorkAndReturnId(params: Map<String, Any?>): Int =
        unwrapData(safeApiCall("resume/save-work") { api.saveWork(params) }).workId ?: 0

    /**
     * Create and update are the same call; nothing in this class tells them apart.
     */
    override suspend fun createWork(params: Map<String, Any?>) =
        unwrap(safeApiCall("resume/save-work") { api.saveWork(params) })

    override suspend fun updateWork(params: Map<String, Any?>) =
        unwrap(safeApiCall("resume/save-work") { api.saveWork(params) })

    override suspend fun deleteWork(workId: Int) =
        unwrap(safeApiCall("resume/del-work") { api.deleteWork(mapOf("id" to workId)) })
}
