/*
 * Defines the repository contract the discover screens use for transfer listings. List and
 * private-call results come back as ApiResult values, while the detail call returns the model
 * directly, so its callers must handle thrown errors themselves.
 */
package com.solnevan.talent.domain.common.discover.repository

import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.PageData
import com.solnevan.talent.domain.common.discover.model.TransferDetailModel
import com.solnevan.talent.domain.common.discover.model.TransferItem
import com.solnevan.talent.domain.common.discover.model.TransferPrivateCallResult
import com.solnevan.talent.domain.common.search.model.RegionFilterState

/**
 * The list query combines paging, a listing type, an optional store type, region filters and three
 * optional dictionary ids in one call.
 */
interface DiscoverRepository {
    /** 店铺转让列表（支持 listing_type 筛选及地区筛选） */
    suspend fun getTransferList(
        page: Int,
        pageSize: Int,
        listingType: Int,
        storeType: Int?,
        region: RegionFilterState,
        areaDictId: Int?,
        rentDictId: Int?,
        priceDictId: Int?
    ): ApiResult<PageData<TransferItem>>

    /** 转让详情 */
    suspend fun getTransferDetail(itemId: Int): TransferDetailModel

    /** 转让信息隐号电话 */
    suspend fun transferPrivateCall(listingId: Int): ApiResult<TransferPrivateCallResult>
}
