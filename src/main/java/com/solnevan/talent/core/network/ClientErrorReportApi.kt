/*
 * Declares a Retrofit call that posts a client error report to client/error-report.
 */
package com.solnevan.talent.core.network

import retrofit2.http.Body
import retrofit2.http.POST

interface ClientErrorReportApi {
    @POST("client/error-report")
    suspend fun report(@Body body: ClientErrorReportRequest): BaseResponse<EmptyData>
}
