/*
 * Declares two POST endpoints, for qualification status and for submission; each takes an untyped
 * map body that Retrofit serializes, and returns the status wrapped in BaseResponse.
 */
package com.solnevan.talent.domain.common.qualification.repository

import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.domain.common.qualification.model.UserQualificationStatus
import retrofit2.http.Body
import retrofit2.http.POST

interface UserQualificationApi {
    @POST("user/qualification/status")
    suspend fun status(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<UserQualificationStatus>

    @POST("user/qualification/submit")
    suspend fun submit(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<UserQualificationStatus>
}
