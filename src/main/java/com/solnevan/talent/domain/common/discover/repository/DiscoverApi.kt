/*
 * Declares the Retrofit endpoints for browsing shop transfer listings, reading one listing's
 * detail and requesting a private call for a listing. Each is a suspend POST that sends a map as
 * the JSON body and gets its reply wrapped in BaseResponse.
 */
package com.solnevan.talent.domain.common.discover.repository

import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.PageData
import com.solnevan.talent.domain.common.discover.model.TransferDetailModel
import com.solnevan.talent.domain.common.discover.model.TransferItem
import com.solnevan.talent.domain.common.discover.model.TransferPrivateCallResult
import retrofit2.http.Body
import retrofit2.http.POST

interface DiscoverApi {
    @POST("transfer/list")
    suspend fun getTransferList(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<PageData<TransferItem>>

    @POST("transfer/detail")
    suspend fun getTransferDetail(@Body body: Map<String, Int>): BaseResponse<TransferDetailModel>

    @POST("transfer/contact/private-call")
    suspend fun transferPrivateCall(@Body body: Map<String, Int>): BaseResponse<TransferPrivateCallResult>
}
