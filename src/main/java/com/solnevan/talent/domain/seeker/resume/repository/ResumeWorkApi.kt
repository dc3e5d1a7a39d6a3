/*
 * Retrofit POST endpoints that save or delete a resume work-experience entry, each sending an
 * untyped map as the body.
 */
package com.solnevan.talent.domain.seeker.resume.repository

import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.domain.seeker.resume.model.ResumeSaveWorkResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface ResumeWorkApi {
    /**
     * The save response is typed with ResumeSaveWorkResponse, unlike deletion, which returns the
     * EmptyData wrapper.
     */
    @POST("resume/save-work")
    suspend fun saveWork(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<ResumeSaveWorkResponse>

    @POST("resume/del-work")
    suspend fun deleteWork(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<EmptyData>
}
