/*
 * Intention repository over one ResumeIntentionApi. The batch save reads back a list of intention
 * ids. The other three calls are writes through callWrite that pass params along, except delete,
 * which builds its own id map.
 */
package com.solnevan.talent.domain.seeker.resume.repository

import com.solnevan.talent.core.network.safeApiCall
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 求职意向仓库：批量保存、薪资批量保存、修改与删除。
 */
@Singleton
class ResumeIntentionRepositoryImpl @Inject constructor(
    private val api: ResumeIntentionApi
) : ResumeIntentionRepository {

    /**
     * Individual ids in the result may be null, and a missing list becomes empty.
     */
    override suspend fun saveIntentionBatch(params: Map<String, Any?>): List<Int?> =
        unwrapData(safeApiCall("resume/save-intention-batch") { api.saveIntentionBatch(params) }).intentionIds.orEmpty()

    override suspend fun saveIntentionWageBatch(params: Map<String, Any?>) =
        callWrite("resume/save-intention-wage") { api.saveIntentionWageBatch(params) }

    override suspend fun deleteIntention(intentionId: Int) =
        callWrite("resume/del-intention") { api.deleteIntention(mapOf("id" to intentionId)) }

    override suspend fun updateIntention(params: Map<String, Any?>) =
        callWrite("resume/save-intention") { api.updateIntention(params) }
}
