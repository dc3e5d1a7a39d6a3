/*
 * Retrofit endpoints for keyword and nearby place searches; each POSTs a map as its JSON body and
 * returns a wrapped list of MapPlaceItem.
 */
package com.solnevan.talent.domain.common.location.repository

import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.domain.common.location.model.MapPlaceItem
import retrofit2.http.Body
import retrofit2.http.POST

interface MapApi {
    @POST("map/keywords")
    suspend fun keywords(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<List<MapPlaceItem>>

    @POST("map/around")
    suspend fun around(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<List<MapPlaceItem>>
}
