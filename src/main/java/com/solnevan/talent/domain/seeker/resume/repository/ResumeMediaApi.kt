/*
 * Retrofit POST endpoints to upload, list and delete resume media, each taking a map body. Upload
 * returns a single ResumeMediaItem. Unlike the other resume APIs shown, deleteMedia declares a
 * non-nullable EmptyData payload.
 */
package com.solnevan.talent.domain.seeker.resume.repository

import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.domain.seeker.resume.model.ResumeMediaItem
import com.solnevan.talent.domain.seeker.resume.model.ResumeMediaListResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface ResumeMediaApi {
    @POST("resume/media/upload")
    suspend fun uploadMedia(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<ResumeMediaItem>

    @POST("resume/media/list")
    suspend fun getMediaList(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<ResumeMediaListResponse>

    @POST("resume/media/delete")
    suspend fun deleteMedia(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<EmptyData>
}
