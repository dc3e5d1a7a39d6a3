package com.solnevan.talent.domain.common.messages.repository

import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.safeApiCall
import com.solnevan.talent.domain.common.messages.model.SystemNotificationCategory
import com.solnevan.talent.domain.common.messages.model.SystemNotificationListData
import com.solnevan.talent.domain.common.messages.model.SystemUnreadStatsData
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 系统通知仓库实现：请求经 safeApiCall 映射为 ApiResult。
 */
@Singleton
class SystemNotificationsRepositoryImpl @Inject constructor(
    private val api: SystemNotificationsApi
) : SystemNotificationsRepository {

    override suspend fun getSystemMessages(
        category: SystemNotificationCategory?,
        page: Int,
        pageSize: Int
    ): ApiResult<SystemNotificationListData> = safeApiCall("mes/system-message") {
        val payload = buildMap<String, Any> {
            put("page", page)
            put("page_size", pageSize)
            // 不传 category 即不过滤
            category?.let { put("category", it.wireValue) }
        }
        api.getSystemMessages(payload).withData { SystemNotificationListData() }
    }

    override suspend fun getUnreadStats(): ApiResult<SystemUnreadStatsData?> =
        safeApiCall("mes/unread-stats") { api.getUnreadStats().withData { SystemUnreadStatsData() } }

    override suspend fun markRead(ids: List<Int>): ApiResult<EmptyData?> =
        safeApiCall("mes/mark-read") { api.markRead(mapOf("ids" to ids)).withData { EmptyData() } }

    /** data 为空时给出空对象，成功结果总带数据。 */
    private fun <T : Any> BaseResponse<T?>.withData(empty: () -> T): BaseResponse<T> =
        BaseResponse(code, message, data ?: empty(), requestId, action, retryAfter)
}
