/*
 * Retrofit endpoints for system notifications: a paged message list, unread statistics and marking
 * messages read. All three are sent as POST, and each response comes back in a BaseResponse with a
 * nullable payload.
 */
package com.solnevan.talent.domain.common.messages.repository

import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.domain.common.messages.model.SystemNotificationListData
import com.solnevan.talent.domain.common.messages.model.SystemUnreadStatsData

import retrofit2.http.Body
import retrofit2.http.POST

interface SystemNotificationsApi {
    @POST("mes/system-message")
    suspend fun getSystemMessages(@Body payload: Map<String, @JvmSuppressWildcards Any>): BaseResponse<SystemNotificationListData?>

    @POST("mes/unread-stats")
    suspend fun getUnreadStats(): BaseResponse<SystemUnreadStatsData?>

    @POST("mes/mark-read")
    suspend fun markRead(@Body payload: Map<String, @JvmSuppressWildcards Any>): BaseResponse<EmptyData?>
}
