package com.solnevan.talent.domain.common.messages.repository

import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.isAuthenticationErrorCode
import com.solnevan.talent.core.network.isKnownResponseCode
import com.solnevan.talent.core.network.parseJsonDataException
import com.squareup.moshi.JsonDataException
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Each method here follows one shape: a 200 code yields Success, any other code is reported and
 * returned as Error, and a thrown failure is reported and returned as Exception. Only coroutine
 * cancellation escapes as a throw.
 */
@Singleton
class MessagesRepositoryImpl @Inject constructor(private val api: MessagesApi) : MessagesRepository {
    /** 会话免打扰开关 */
    override suspend fun setConversationMuted(convId: Int, isMuted: Boolean): ApiResult<EmptyData> {
        val requestId = ""
        return try {
            val resp = api.setConversationMuted(mapOf("conv_id" to convId, "is_muted" to isMuted))
            // Only the body's code 200 counts as success. Any other value, including other 2xx
            // codes, takes the error path.
            if (resp.code == 200) {
                // A null data field still yields Success with a fresh EmptyData, so callers never
                // see a null payload.
                ApiResult.Success(resp.data ?: EmptyData())
            } else {
                // 感知鉴权失效业务码
                if (isAuthenticationErrorCode(resp.code)) AuthEvents.notifyUnauthorized(resp.code)
                // For code 401 and message "expired", the label reads "code=401 message=expired"
                // and follows the bracketed request id in technicalMessage.
                val statusLabel = "code=${resp.code} message=${resp.message}"
                // The auth notice above goes out in addition to this report, not instead of it.
                // Codes that isKnownResponseCode rejects are tagged "unknown_code" and set
                // alertRequired.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        requestId = requestId,
                        responseCode = resp.code,
                        userMessage = resp.message.ifBlank { "请求失败" },
                        technicalMessage = "[$requestId] $statusLabel",
                        downstreamRequestId = resp.requestId,
                        errorType = if (isKnownResponseCode(resp.code)) "unknown" else "unknown_code",
                        alertRequired = !isKnownResponseCode(resp.code),
                        silent = false
                    )
                )
                // The server's action and retryAfter pass through unchanged for the caller to act
                // on.
                ApiResult.Error(resp.code, resp.message, resp.requestId, resp.action, resp.retryAfter)
            }
        } catch (e: Throwable) {
            // JsonDataException 独立捕获，结构化上报字段解析错误
            if (e is JsonDataException) {
                // A null message is parsed as an empty string, so any of the three parts may be
                // empty. technicalMessage drops empty parts, while userMessage keeps its fixed
                // wording around them.
                val (fieldPath, expectedType, actualType) = parseJsonDataException(e.message ?: "")
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        requestId = requestId,
                        responseModel = "EmptyData",
                        fieldPath = fieldPath,
                        expectedType = expectedType,
                        actualType = actualType,
                        userMessage = buildString {
                            append("接口数据解析失败：")
                            append("字段 ")
                            append(fieldPath)
                            append(" 类型不匹配，期望 ")
                            append(expectedType)
                            append(" 实际 ")
                            append(actualType)
                        },
                        technicalMessage = buildString {
                            append("[$requestId] 字段解析失败")
                            append(" model=EmptyData")
                            if (fieldPath.isNotEmpty()) append(" field=$fieldPath")
                            if (expectedType.isNotEmpty()) append(" expected=$expectedType")
                            if (actualType.isNotEmpty()) append(" actual=$actualType")
                        },
                        errorType = "json_decode",
                        alertRequired = true,
                        silent = false
                    )
                )
                // This return leaves the catch block early, so a decode failure is reported once
                // and never reaches the generic report below.
                return ApiResult.Exception(e)
            }
            // CancellationException 必须重抛以正常取消协程
            if (e is CancellationException) throw e

            // Reached only after the cancellation rethrow, so a cancelled call is never reported.
            // IOException is tagged "network", and every other throwable is tagged "unknown".
            ApiErrorEvents.notify(
                ApiErrorReport(
                    requestId = requestId,
                    userMessage = "接口请求失败",
                    technicalMessage = "[$requestId] ${e.message ?: e.javaClass.simpleName}",
                    errorType = if (e is IOException) "network" else "unknown",
                    silent = false
                )
            )
            ApiResult.Exception(e)
        }
    }

    /** 标记会话已读 */
    override suspend fun markConversationRead(convId: Int): ApiResult<EmptyData> {
        val requestId = ""
        return try {
            // Same flow as setConversationMuted. Only the request body differs, carrying conv_id
            // alone.
            val resp = api.markConversationRead(mapOf("conv_id" to convId))
            if (resp.code == 200) {
                ApiResult.Success(resp.data ?: EmptyData())
            } else {
                // 感知鉴权失效业务码
                if (isAuthenticationErrorCode(resp.code)) AuthEvents.notifyUnauthorized(resp.code)
                val statusLabel = "code=${resp.code} message=${resp.message}"
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        requestId = requestId,
                        responseCode = resp.code,
                        userMessage = resp.message.ifBlank { "请求失败" },
                        technicalMessage = "[$requestId] $statusLabel",
                        downstreamRequestId = resp.requestId,
                        errorType = if (isKnownResponseCode(resp.code)) "unknown" else "unknown_code",
                        alertRequired = !isKnownResponseCode(resp.code),
                        silent = false
                    )
                )
                ApiResult.Error(resp.code, resp.message, resp.requestId, resp.action, resp.retryAfter)
            }
        } catch (e: Throwable) {
            // JsonDataException 独立捕获，结构化上报字段解析错误
            if (e is JsonDataException) {
                val (fieldPath, expectedType, actualType) = parseJsonDataException(e.message ?: "")
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        requestId = requestId,
                        responseModel = "EmptyData",
                        fieldPath = fieldPath,
                        expectedType = expectedType,
                        actualType = actualType,
                        userMessage = buildString {
                            append("接口数据解析失败：")
                            append("字段 ")
                            append(fieldPath)
                            append(" 类型不匹配，期望 ")
                            append(expectedType)
                            append(" 实际 ")
                            append(actualType)
                        },
                        technicalMessage = buildString {
                            append("[$requestId] 字段解析失败")
                            append(" model=EmptyData")
                            if (fieldPath.isNotEmpty()) append(" field=$fieldPath")
                            if (expectedType.isNotEmpty()) append(" expected=$expectedType")
                            if (actualType.isNotEmpty()) append(" actual=$actualType")
                        },
                        errorType = "json_decode",
                        alertRequired = true,
                        silent = false
                    )
                )
                // Early return for the same reason as in setConversationMuted: it keeps the
                // generic report below from firing a second time.
                return ApiResult.Exception(e)
            }
            // CancellationException 必须重抛以正常取消协程
            if (e is CancellationException) throw e

            ApiErrorEvents.notify(
                ApiErrorReport(
                    requestId = requestId,
                    userMessage = "接口请求失败",
                    technicalMessage = "[$requestId] ${e.message ?: e.javaClass.simpleName}",
                    errorType = if (e is IOException) "network" else "unknown",
                    silent = false
                )
            )
            ApiResult.Exception(e)
        }
    }

    /** 信息流反馈 */
    override suspend fun reportInfoStreamFeedback(deliveryId: Int, action: String): ApiResult<EmptyData> {
        val requestId = ""
        return try {
            // Same flow as setConversationMuted, with delivery_id and the caller's action string
            // as the body.
            val resp = api.reportInfoStreamFeedback(mapOf("delivery_id" to deliveryId, "action" to action))
            if (resp.code == 200) {
                ApiResult.Success(resp.data ?: EmptyData())
            } else {
                // 感知鉴权失效业务码
                if (isAuthenticationErrorCode(resp.code)) AuthEvents.notifyUnauthorized(resp.code)
                val statusLabel = "code=${resp.code} message=${resp.message}"
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        requestId = requestId,
                        responseCode = resp.code,
                        userMessage = resp.message.ifBlank { "请求失败" },
                        technicalMessage = "[$requestId] $statusLabel",
                        downstreamRequestId = resp.requestId,
                        errorType = if (isKnownResponseCode(resp.code)) "unknown" else "unknown_code",
                        alertRequired = !isKnownResponseCode(resp.code),
                        silent = false
                    )
                )
                ApiResult.Error(resp.code, resp.message, resp.requestId, resp.action, resp.retryAfter)
            }
        } catch (e: Throwable) {
            // JsonDataException 独立捕获，结构化上报字段解析错误
            if (e is JsonDataException) {
                val (fieldPath, expectedType, actualType) = parseJsonDataException(e.message ?: "")
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        requestId = requestId,
                        responseModel = "EmptyData",
                        fieldPath = fieldPath,
                        expectedType = expectedType,
                        actualType = actualType,
                        userMessage = buildString {
                            append("接口数据解析失败：")
                            append("字段 ")
                            append(fieldPath)
                            append(" 类型不匹配，期望 ")
                            append(expectedType)
                            append(" 实际 ")
                            append(actualType)
                        },
                        technicalMessage = buildString {
                            append("[$requestId] 字段解析失败")
                            append(" model=EmptyData")
                            if (fieldPath.isNotEmpty()) append(" field=$fieldPath")
                            if (expectedType.isNotEmpty()) append(" expected=$expectedType")
                            if (actualType.isNotEmpty()) append(" actual=$actualType")
                        },
                        errorType = "json_decode",
                        alertRequired = true,
                        silent = false
                    )
                )
                // Early return so a decode failure is reported once, not also by the generic
                // report below.
                return ApiResult.Exception(e)
            }
            // CancellationException 必须重抛以正常取消协程
            if (e is CancellationException) throw e

            ApiErrorEvents.notify(
                ApiErrorReport(
                    requestId = requestId,
                    userMessage = "接口请求失败",
                    technicalMessage = "[$requestId] ${e.message ?: e.javaClass.simpleName}",
                    errorType = if (e is IOException) "network" else "unknown",
                    silent = false
                )
            )
            ApiResult.Exception(e)
        }
    }
}
