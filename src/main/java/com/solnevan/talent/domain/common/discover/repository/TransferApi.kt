/*
 * Declares the Retrofit POST endpoints for the transfer create, my-list, refresh, top, set-status
 * and delete paths, plus takeover create. Every body is a free-form map. Every call except my-list
 * returns BaseResponse of EmptyData, so only the response code and message carry meaning.
 */
package com.solnevan.talent.domain.common.discover.repository

import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.PageData
import com.solnevan.talent.domain.common.discover.model.TransferItem
import retrofit2.http.Body
import retrofit2.http.POST

interface TransferApi {
    /**
     * JvmSuppressWildcards stops Kotlin from emitting a wildcard value type in the Java signature
     * that Retrofit reads to pick a body converter.
     */
    @POST("transfer/create")
    suspend fun createTransfer(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<EmptyData>

    /**
     * The only call here that returns data: a page of TransferItem, the same shape DiscoverApi
     * returns for the public list.
     */
    @POST("transfer/my-list")
    suspend fun getMyTransferList(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<PageData<TransferItem>>

    @POST("transfer/refresh")
    suspend fun refreshTransfer(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<EmptyData>

    @POST("takeover/create")
    suspend fun createTakeover(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<EmptyData>

    @POST("transfer/top")
    suspend fun topTransfer(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<EmptyData>

    @POST("transfer/set-status")
    suspend fun setTransferStatus(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<EmptyData>

    @POST("transfer/delete")
    suspend fun deleteTransfer(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<EmptyData>
}
