/*
 * Declares the Retrofit endpoints for listing, creating, updating and deleting addresses. Each
 * call is a suspending POST whose JSON body is a free-form string-keyed map, and each reply comes
 * wrapped in BaseResponse.
 */
package com.solnevan.talent.domain.common.address.repository

import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.domain.common.address.model.AddressListResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface AddressApi {

    @POST("common/address/list")
    suspend fun companyAddressList(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<AddressListResponse>

    @POST("common/address/create")
    suspend fun companyAddressCreate(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<EmptyData>

    @POST("common/address/update")
    suspend fun companyAddressUpdate(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<EmptyData>

    @POST("common/address/delete")
    suspend fun companyAddressDelete(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<EmptyData>
}
