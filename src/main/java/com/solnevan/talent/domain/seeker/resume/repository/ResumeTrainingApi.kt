/*
 * Retrofit POST endpoints for saving and deleting a resume training entry, each sending a loose
 * key-value map as the request body.
 */
package com.solnevan.talent.domain.seeker.resume.repository

import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.domain.seeker.resume.model.ResumeSaveTrainingResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface ResumeTrainingApi {
    @POST("resume/save-training")
    suspend fun saveTraining(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<ResumeSaveTrainingResponse>

    /**
     * Deletion yields no payload beyond the EmptyData wrapper.
     */
    @POST("resume/del-training")
    suspend fun deleteTraining(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<EmptyData>
}
