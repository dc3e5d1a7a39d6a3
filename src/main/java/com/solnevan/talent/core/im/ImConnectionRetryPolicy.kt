/*
 * Decides whether a failed IM connection result is worth retrying. It checks the SDK error code
 * first, then the API error code, then the failure kind. It also detects a connection that must
 * wait until registration is complete.
 */
package com.solnevan.talent.core.im

import com.solnevan.talent.domain.common.messages.session.ImConnectionFailureKind
import com.solnevan.talent.domain.common.messages.session.ImSessionConnection

object ImConnectionRetryPolicy {
    /** 需要刷新 Token 的 RC SDK 错误码，每次连接只重试一次 */
    private val TOKEN_REFRESH_SDK_CODES = setOf(31004, 31020)

    /** 可直接重试的 RC SDK 错误码 */
    private val RETRYABLE_SDK_CODES = setOf(
        -2,
        30002,
        31025,
        34006,
    )

    /** IM 身份未就绪 */
    private const val API_IM_IDENTITY_NOT_READY = 42211

    fun isRetryable(connection: ImSessionConnection): Boolean {
        // An SDK code settles the answer on its own. The token-refresh codes are retryable only
        // until a refresh has been attempted, so a connection retries them once.
        connection.sdkErrorCode?.let { code ->
            return when (code) {
                in TOKEN_REFRESH_SDK_CODES -> !connection.tokenRefreshAttempted
                in RETRYABLE_SDK_CODES -> true
                else -> false
            }
        }
        connection.apiErrorCode?.let { return isRetryableApiCode(it) }
        return connection.failureKind == ImConnectionFailureKind.NETWORK
    }

    fun isRetryableApiCode(code: Int): Boolean {
        // Codes of 10000 and above are divided by 100 to get a status, e.g. 50301 / 100 = 503,
        // which is retryable. Smaller codes are compared as they are.
        val httpStatus = if (code >= 10000) code / 100 else code
        return httpStatus == 429 || httpStatus == 500 ||
                httpStatus == 502 || httpStatus == 503 || httpStatus == 504
    }

    /** 需要先完成注册的业务准入动作 */
    private const val ACTION_COMPLETE_REGISTRATION = "complete_registration"

    fun waitsForBusinessAdmission(connection: ImSessionConnection): Boolean =
        connection.apiErrorCode == API_IM_IDENTITY_NOT_READY &&
            connection.apiAction == ACTION_COMPLETE_REGISTRATION
}
