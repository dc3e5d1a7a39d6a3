/*
 * Declares a suspending Retrofit POST that uploads a client crash report.
 */
package com.solnevan.talent.core.network

import retrofit2.http.Body
import retrofit2.http.POST

interface ClientCrashReportApi {
    @POST("client/crash-report")
    suspend fun report(@Body body: ClientCrashReportRequest): BaseResponse<EmptyData>
}
