/*
 * Declares the four suspend POST endpoints used for push health: device register, device unbind,
 * device status and notification event report. Each takes a JSON body and returns a BaseResponse,
 * with EmptyData where only success matters.
 */
package com.solnevan.talent.core.notification

import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.EmptyData
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 推送健康 / 设备注册 / 事件上报 Retrofit 接口。
 */
interface PushHealthApi {

    @POST("push/device/register")
    suspend fun registerDevice(
        @Body body: PushDeviceRegisterRequest,
    ): BaseResponse<PushDeviceRegisterResponse>

    @POST("push/event")
    suspend fun reportEvent(
        @Body body: PushEventRequest,
    ): BaseResponse<EmptyData>

    @POST("push/device/unbind")
    suspend fun unbindDevice(
        @Body body: PushDeviceUnbindRequest,
    ): BaseResponse<EmptyData>

    @POST("push/device/status")
    suspend fun reportDeviceStatus(
        @Body body: PushDeviceStatusRequest,
    ): BaseResponse<EmptyData>
}
