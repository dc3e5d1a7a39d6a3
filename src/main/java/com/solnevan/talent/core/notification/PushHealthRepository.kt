/*
 * Each method forwards its request to the matching PushHealthApi call and keeps only the response
 * code. succeeded wraps the call in runCatching, so any exception becomes null, which never equals
 * 200.
 */
package com.solnevan.talent.core.notification

import javax.inject.Inject
import javax.inject.Singleton

/**
 * [PushHealthApi] 的调用封装：每个上报只关心成败，code 200 为 true，业务错误或网络异常为 false，
 * 从不抛出，由调用方决定是否重试。
 */
@Singleton
class PushHealthRepository @Inject constructor(
    private val api: PushHealthApi,
) {
    suspend fun registerDevice(request: PushDeviceRegisterRequest): Boolean =
        succeeded { api.registerDevice(request).code }

    suspend fun reportEvent(request: PushEventRequest): Boolean =
        succeeded { api.reportEvent(request).code }

    suspend fun unbindDevice(request: PushDeviceUnbindRequest): Boolean =
        succeeded { api.unbindDevice(request).code }

    suspend fun reportDeviceStatus(request: PushDeviceStatusRequest): Boolean =
        succeeded { api.reportDeviceStatus(request).code }

    /**
     * Inline, so the suspending api calls inside each lambda can run here.
     */
    private inline fun succeeded(call: () -> Int): Boolean = runCatching(call).getOrNull() == 200
}
