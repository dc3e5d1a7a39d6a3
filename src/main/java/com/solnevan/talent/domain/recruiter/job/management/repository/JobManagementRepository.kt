/*
 * Defines suspend operations that page through company jobs, switch them online or offline,
 * refresh them, toggle auto refresh and request posters.
 */
package com.solnevan.talent.domain.recruiter.job.management.repository

import com.solnevan.talent.core.network.PageData
import com.solnevan.talent.domain.recruiter.job.management.model.ManagedJob

interface JobManagementRepository {
    suspend fun getJobs(companyId: Int, page: Int, pageSize: Int, status: String): PageData<ManagedJob>

    suspend fun onlineJob(jobId: Int)

    suspend fun offlineJob(jobId: Int)

    suspend fun refreshJob(jobId: Int)

    suspend fun toggleAutoRefresh(jobId: Int, companyId: Int): AutoRefreshToggleResult

    /**
     * page defaults to 1. A null result means the success response carried no data.
     */
    suspend fun createPoster(posterType: String, jobId: Int, companyId: Int, page: Int = 1): PosterData?
}
