/*
 * Mirrors SystemNotificationsApi with typed arguments, an optional category, paging defaults and a
 * list of ids, and returns ApiResult instead of a raw BaseResponse.
 */
package com.solnevan.talent.domain.common.messages.repository

import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.domain.common.messages.model.SystemNotificationCategory
import com.solnevan.talent.domain.common.messages.model.SystemNotificationListData
import com.solnevan.talent.domain.common.messages.model.SystemUnreadStatsData

interface SystemNotificationsRepository {
    suspend fun getSystemMessages(
        category: SystemNotificationCategory? = null,
        page: Int = 1,
        pageSize: Int = 20
    ): ApiResult<SystemNotificationListData>

    suspend fun getUnreadStats(): ApiResult<SystemUnreadStatsData?>

    /**
     * ids defaults to an empty list. Unlike getSystemMessages, both this call and getUnreadStats
     * keep a nullable payload type.
     */
    suspend fun markRead(ids: List<Int> = emptyList()): ApiResult<EmptyData?>
}
