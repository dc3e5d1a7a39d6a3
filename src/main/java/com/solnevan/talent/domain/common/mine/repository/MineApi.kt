/*
 * Retrofit declarations for profile, profile editing, order paging, personal auth info, identity
 * and gender-display endpoints. Every call is a suspend POST whose result is wrapped in
 * BaseResponse. Request bodies are plain maps that the configured converter serializes as JSON
 * objects.
 */
package com.solnevan.talent.domain.common.mine.repository

import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.PageData
import com.solnevan.talent.domain.common.mine.model.OrderItem
import com.solnevan.talent.domain.common.mine.model.PersonalAuthInfo
import com.solnevan.talent.domain.common.mine.model.UserProfileBody
import retrofit2.http.Body
import retrofit2.http.POST

interface MineApi {
    @POST("user/profile")
    suspend fun getUserProfile(): BaseResponse<UserProfileBody>

    /**
     * JvmSuppressWildcards keeps the map value type as Any rather than a Java wildcard, so
     * Retrofit's converter can resolve the body type.
     */
    @POST("user/edit-user")
    suspend fun editUser(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<EmptyData>

    /**
     * The map carries integer paging values.
     */
    @POST("payment/order-list")
    suspend fun getOrders(@Body body: Map<String, @JvmSuppressWildcards Int>): BaseResponse<PageData<OrderItem>>

    @POST("common/person/auth-info")
    suspend fun getPersonalAuthInfo(): BaseResponse<PersonalAuthInfo>

    @POST("auth/set-identity")
    suspend fun setIdentity(@Body body: Map<String, @JvmSuppressWildcards String>): BaseResponse<EmptyData>

    @POST("personal/set-show-by-gender")
    suspend fun setShowByGender(@Body body: Map<String, @JvmSuppressWildcards String>): BaseResponse<EmptyData>

}
