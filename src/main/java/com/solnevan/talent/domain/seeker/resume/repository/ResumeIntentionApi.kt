/*
 * Retrofit POST endpoints for job intentions: batch save, wage batch save, delete and single
 * update, each sending a map body. Only the batch save returns data, a
 * ResumeIntentionBatchResponse. The other three declare an EmptyData? payload.
 */
package com.solnevan.talent.domain.seeker.resume.repository

import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.domain.seeker.resume.model.ResumeIntentionBatchResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface ResumeIntentionApi {
    @POST("resume/save-intention-batch")
    suspend fun saveIntentionBatch(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<ResumeIntentionBatchResponse>

    @POST("resume/save-intention-wage")
    suspend fun saveIntentionWageBatch(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<EmptyData?>

    /**
     * The request body is a map, although the repository's deleteIntention is given only an Int
     * id.
     */
    @POST("resume/del-intention")
    suspend fun deleteIntention(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<EmptyData?>

    @POST("resume/save-intention")
    suspend fun updateIntention(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<EmptyData?>
}
