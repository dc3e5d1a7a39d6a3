/*
 * Retrofit endpoint that posts a string map as the request body and returns effective-job tab data
 * wrapped in BaseResponse.
 */
package com.solnevan.talent.domain.recruiter.home.repository

import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.domain.recruiter.home.model.EffectiveJobTabData
import retrofit2.http.Body
import retrofit2.http.POST

interface RecruiterHomeApi {

    @POST("recruiter/effective-job")
    suspend fun getEffectiveJobTabs(
        @Body body: Map<String, String>
    ): BaseResponse<EffectiveJobTabData>
}
