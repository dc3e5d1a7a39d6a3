/*
 * Declares the gig operations as suspend functions with typed parameters, each returning an
 * ApiResult wrapping the same model the matching GigApi call returns. Worker-side calls (hall,
 * accept, check-in, complete, my accepts) work on accept ids once a shift is accepted, while
 * publisher-side calls (create, detail, pay, cancel, my shifts) take shift ids. Both ids are plain
 * Int, so cancelAccept and cancelShift each need the right kind of id.
 */
package com.solnevan.talent.domain.common.gig.repository

import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.gig.model.GigAccept
import com.solnevan.talent.domain.common.gig.model.GigAcceptListData
import com.solnevan.talent.domain.common.gig.model.GigCheckinResult
import com.solnevan.talent.domain.common.gig.model.GigCreateResult
import com.solnevan.talent.domain.common.gig.model.GigShiftCard
import com.solnevan.talent.domain.common.gig.model.GigShiftListData
import com.solnevan.talent.domain.common.gig.model.GigTradeListData
import com.solnevan.talent.domain.common.search.model.RegionFilterState

interface GigRepository {

    /**
     * Defaults fetch page 1 with 30 items, an empty RegionFilterState and an empty workDates list.
     */
    suspend fun getHall(
        page: Int = 1,
        pageSize: Int = 30,
        region: RegionFilterState = RegionFilterState(),
        workDates: List<String> = emptyList()
    ): ApiResult<GigShiftListData>

    suspend fun accept(shiftId: Int): ApiResult<GigAccept>

    suspend fun cancelAccept(acceptId: Int): ApiResult<GigAccept>

    /**
     * Longitude comes before latitude; both are Double, so swapped arguments still compile.
     */
    suspend fun checkin(acceptId: Int, longitude: Double, latitude: Double): ApiResult<GigCheckinResult>

    suspend fun complete(acceptId: Int): ApiResult<GigAccept>

    /**
     * Status is nullable and defaults to null; paging defaults to page 1 with 50 items, not the
     * hall's 30.
     */
    suspend fun getMineAccepts(
        page: Int = 1,
        pageSize: Int = 50,
        status: Int? = null
    ): ApiResult<GigAcceptListData>

    /**
     * 创建岗位。
     *
     * @param takeHomeAmountFen 每人到手工资（分）
     */
    suspend fun createShift(
        tradeCode: String,
        tradeName: String,
        requiredCertCatalogId: Int,
        workDate: String,
        startHm: String,
        endHm: String,
        peopleCount: Int,
        takeHomeAmountFen: Int,
        description: String,
        addressId: Int,
        /** 默认 1 */
        workPlaceType: Int = 1
    ): ApiResult<GigCreateResult>

    /**
     * Takes the same shiftId that accept, payShift and cancelShift use.
     */
    suspend fun getShiftDetail(shiftId: Int): ApiResult<GigShiftCard>

    /**
     * 岗位支付。
     */
    suspend fun payShift(shiftId: Int, payMethod: String): ApiResult<Map<String, Any?>>

    /**
     * 取消岗位。
     */
    suspend fun cancelShift(shiftId: Int): ApiResult<GigShiftCard>

    /**
     * “我发布的岗位”。
     */
    suspend fun getMineShifts(
        page: Int = 1,
        pageSize: Int = 50,
        status: Int? = null
    ): ApiResult<GigShiftListData>

    /**
     * 行业列表。
     */
    suspend fun getTrades(): ApiResult<GigTradeListData>
}
