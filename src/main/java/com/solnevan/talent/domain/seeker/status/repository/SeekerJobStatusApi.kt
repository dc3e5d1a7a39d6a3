/*
 * Declares the Retrofit endpoint that changes the seeker's job status.
 */
package com.solnevan.talent.domain.seeker.status.repository

import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.EmptyData
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 求职状态接口
 */
interface SeekerJobStatusApi {
    /**
     * The relative path resolves against the Retrofit base URL, and the map is serialized as the
     * request body by the configured converter.
     */
    @POST("job-seeker/update-job-status")
    suspend fun updateJobStatus(
        @Body body: Map<String, Int>,
    ): BaseResponse<EmptyData?>
}
