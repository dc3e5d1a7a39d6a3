/*
 * Declares the Retrofit endpoint that posts a loose key-value body to interview/layer-info and
 * returns layer info wrapped in BaseResponse.
 */
package com.solnevan.talent.domain.common.interview.repository

import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.domain.common.interview.model.InterviewLayerInfo
import retrofit2.http.Body
import retrofit2.http.POST

interface InterviewLayerApi {
    @POST("interview/layer-info")
    suspend fun layerInfo(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<InterviewLayerInfo>
}
