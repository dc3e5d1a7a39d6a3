/*
 * Implements the repository by building each call's arguments into a JSON body map for
 * JobManagementApi and unwrapping the BaseResponse with requireSuccess or requirePageData. The
 * class holds no state beyond the API, so its calls need no particular order.
 */
package com.solnevan.talent.domain.recruiter.job.management.repository

import com.solnevan.talent.core.network.requirePageData
import com.solnevan.talent.core.network.requireSuccess
import com.solnevan.talent.domain.recruiter.job.management.model.ManagedJob
import com.solnevan.talent.core.network.PageData
import com.squareup.moshi.JsonDataException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class JobManagementRepositoryImpl @Inject constructor(
    private val api: JobManagementApi,
) : JobManagementRepository {
    override suspend fun getJobs(
        companyId: Int,
        page: Int,
        pageSize: Int,
        status: String,
    ): PageData<ManagedJob> = api.getJobs(
        buildMap {
            put("page", page)
            put("page_size", pageSize)
            // A companyId of 0 or less leaves company_id out, so the body carries only the paging
            // fields and any status.
            if (companyId > 0) put("company_id", companyId)
            // "all" means no status filter
            if (status != "all") put("status", status)
        },
    ).requirePageData()

    override suspend fun onlineJob(jobId: Int) {
        // onlineJob and offlineJob differ only in the status they send: 1 here and 3 in
        // offlineJob.
        api.updateJob(mapOf("job_id" to jobId, "status" to 1)).requireSuccess()
    }

    override suspend fun offlineJob(jobId: Int) {
        api.updateJob(mapOf("job_id" to jobId, "status" to 3)).requireSuccess()
    }

    override suspend fun refreshJob(jobId: Int) {
        api.refreshJob(mapOf("job_id" to jobId)).requireSuccess()
    }

    /**
     * Unlike createPoster, a success response without data is raised as a JsonDataException.
     */
    override suspend fun toggleAutoRefresh(
        jobId: Int,
        companyId: Int,
    ): AutoRefreshToggleResult = api.toggleAutoRefresh(
        buildMap {
            put("job_id", jobId)
            if (companyId > 0) put("company_id", companyId)
        },
    ).requireSuccess().data ?: throw JsonDataException("智能刷新成功响应缺少 data")

    override suspend fun createPoster(
        posterType: String,
        jobId: Int,
        companyId: Int,
        page: Int,
    ): PosterData? = api.createPoster(
        buildMap {
            // company_id is sent here even when it is zero, unlike in getJobs and
            // toggleAutoRefresh.
            put("company_id", companyId)
            put("job_id", jobId)
            put("poster_type", posterType)
            put("page", page)
        },
    ).requireSuccess().data
}
