/*
 * Declares the Retrofit POST endpoints for saving and deleting resume education entries, each
 * taking a map as the JSON body and returning a BaseResponse.
 */
package com.solnevan.talent.domain.seeker.resume.repository

import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.domain.seeker.resume.model.ResumeSaveEducationResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface ResumeEducationApi {
    @POST("resume/save-education")
    suspend fun saveEducation(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<ResumeSaveEducationResponse>

    /**
     * Delete body values are non-null Any, unlike save's Any?.
     */
    @POST("resume/del-education")
    suspend fun deleteEducation(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<EmptyData>
}
