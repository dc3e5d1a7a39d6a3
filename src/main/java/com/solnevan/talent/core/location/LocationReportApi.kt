/*
 * A Retrofit interface that posts the user's coordinates as a JSON map to USER_GET_LON and
 * discards the returned data.
 */
package com.solnevan.talent.core.location

import com.solnevan.talent.core.network.ApiPath
import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.EmptyData
import retrofit2.http.Body
import retrofit2.http.POST

/** 上报当前用户的经纬度（body: lon / lat）。 */
interface LocationReportApi {
    @POST(ApiPath.USER_GET_LON)
    suspend fun report(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<EmptyData>
}
