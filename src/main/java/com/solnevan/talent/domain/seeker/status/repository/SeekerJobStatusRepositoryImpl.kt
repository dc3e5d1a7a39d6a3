/*
 * Turns a status enum into the update request and checks the reply.
 */
package com.solnevan.talent.domain.seeker.status.repository

import com.solnevan.talent.core.network.requireSuccess
import com.solnevan.talent.domain.seeker.status.model.SeekerJobStatus
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SeekerJobStatusRepositoryImpl @Inject constructor(
    private val api: SeekerJobStatusApi,
) : SeekerJobStatusRepository {

    override suspend fun updateJobStatus(status: SeekerJobStatus) {
        // CONSIDERING, for example, is sent as job_status 27.
        val requestBody = mapOf("job_status" to status.id)
        // The reply goes through requireSuccess with a failure message, and nothing is returned.
        api
            .updateJobStatus(requestBody)
            .requireSuccess("求职状态修改失败")
    }
}
