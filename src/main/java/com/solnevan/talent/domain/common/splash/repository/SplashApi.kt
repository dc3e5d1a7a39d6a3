/*
 * Retrofit endpoint that posts an ad placement click as a JSON map body and gets back the standard
 * response wrapper with no payload.
 */
package com.solnevan.talent.domain.common.splash.repository

import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.EmptyData
import retrofit2.http.Body
import retrofit2.http.POST

interface SplashApi {
    @POST("common/ad-placement-click")
    suspend fun recordAdClick(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<EmptyData>
}
