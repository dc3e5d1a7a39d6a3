/*
 * Contract for the account screen's data: profile, edits, orders, ads, auth info, identity,
 * feedback and logout. Each operation suspends and reports its outcome as an ApiResult instead of
 * throwing or exposing the raw BaseResponse.
 */
package com.solnevan.talent.domain.common.mine.repository

import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.PageData
import com.solnevan.talent.domain.common.mine.model.AdListBody
import com.solnevan.talent.domain.common.mine.model.OrderItem
import com.solnevan.talent.domain.common.mine.model.PersonalAuthInfo
import com.solnevan.talent.domain.common.mine.model.UserProfile

interface MineRepository {
    suspend fun getUserProfile(): ApiResult<UserProfile>
    /**
     * Values may be null here, while MineApi.editUser takes non-null Any, so an implementation has
     * to drop or replace nulls before sending.
     */
    suspend fun editUser(body: Map<String, Any?>): ApiResult<EmptyData>
    suspend fun getOrders(page: Int, pageSize: Int): ApiResult<PageData<OrderItem>>
    suspend fun getAdPlacement(code: String): ApiResult<AdListBody>
    suspend fun getPersonalAuthInfo(): ApiResult<PersonalAuthInfo>
    suspend fun setIdentity(roleType: String): ApiResult<EmptyData>
    suspend fun setShowByGender(type: String): ApiResult<EmptyData>
    suspend fun submitFeedback(feedbackType: String, content: String, contact: String?): ApiResult<EmptyData>
    suspend fun logout(): ApiResult<EmptyData>
}
