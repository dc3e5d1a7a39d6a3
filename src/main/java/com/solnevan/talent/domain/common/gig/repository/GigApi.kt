package com.solnevan.talent.domain.common.gig.repository

import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.domain.common.gig.model.GigAccept
import com.solnevan.talent.domain.common.gig.model.GigAcceptListData
import com.solnevan.talent.domain.common.gig.model.GigCheckinResult
import com.solnevan.talent.domain.common.gig.model.GigCreateResult
import com.solnevan.talent.domain.common.gig.model.GigShiftCard
import com.solnevan.talent.domain.common.gig.model.GigShiftListData
import com.solnevan.talent.domain.common.gig.model.GigTradeListData
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 零工接口。
 */
interface GigApi {

    /** 大厅列表 */
    @POST("gig/hall")
    suspend fun hall(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<GigShiftListData>

    /** 接单 */
    @POST("gig/accept")
    suspend fun accept(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<GigAccept>

    /** 取消接单 */
    @POST("gig/cancel")
    suspend fun cancelAccept(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<GigAccept>

    /** 打卡上班 */
    @POST("gig/checkin")
    suspend fun checkin(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<GigCheckinResult>

    /** 完工 */
    @POST("gig/complete")
    suspend fun complete(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<GigAccept>

    /** 我接的单 */
    @POST("gig/accept/mine")
    suspend fun mineAccepts(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<GigAcceptListData>

    /** 创建岗位 */
    @POST("gig/shift/create")
    suspend fun createShift(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<GigCreateResult>

    /** 岗位详情 */
    @POST("gig/shift/detail")
    suspend fun shiftDetail(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<GigShiftCard>

    /** 岗位支付 */
    @POST("gig/shift/pay")
    suspend fun payShift(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<Map<String, Any?>>

    /** 取消岗位 */
    @POST("gig/cancel")
    suspend fun cancelShift(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<GigShiftCard>

    /** 我发布的岗位 */
    @POST("gig/shift/mine")
    suspend fun mineShifts(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<GigShiftListData>

    /** 行业列表 */
    @POST("gig/trades")
    suspend fun trades(@Body body: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<GigTradeListData>
}
