package com.solnevan.talent.domain.common.messages.repository

import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.isAuthenticationErrorCode
import com.solnevan.talent.core.network.isKnownResponseCode
import com.solnevan.talent.core.network.parseJsonDataException
import com.solnevan.talent.domain.common.messages.model.ChatUrgeConfig
import com.squareup.moshi.JsonDataException
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

// Each call maps the API response to a result and reports failures as error events.
@Singleton
class MessagesRepositoryImpl @Inject constructor(
    private val api: MessagesApi
) : MessagesRepository {
    /**
     * Failures are returned as Error or Exception rather than thrown, each after an error report.
     * Only cancellation is rethrown.
     */
    override suspend fun getUrgeConfig(
        convId: Int,
        fromSdkUserId: String,
        toSdkUserId: String
    ): ApiResult<ChatUrgeConfig> {
        return try {
            // These snake_case keys go to the API call exactly as written. The Int conv_id stays
            // an Int in the map.
            val map = mapOf(
                "conv_id" to convId,
                "from_sdk_user_id" to fromSdkUserId,
                "to_sdk_user_id" to toSdkUserId
            )
            val resp = api.getUrgeConfig(map)
            // Only code 200 counts as success. Every other code, including other 2xx values, goes
            // to the error branch and keeps the response's code, message, requestId, action and
            // retryAfter.
            if (resp.code == 200) {
                // Missing data falls back to an empty payload before the cast
                val data = (resp.data ?: EmptyData()) as ChatUrgeConfig
                ApiResult.Success(data)
            } else {
                // Authentication codes raise the unauthorized event first. They are then still
                // reported and returned as an Error, like any other failure.
                if (isAuthenticationErrorCode(resp.code)) {
                    AuthEvents.notifyUnauthorized(resp.code)
                }
                // Codes that isKnownResponseCode accepts are reported under branch "unknown" with
                // isUnexpected false. Codes it rejects get "unknown_code" and isUnexpected true. A
                // blank server message is replaced by the fixed fallback text.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        apiCode = resp.code,
                        apiMessage = resp.message.ifBlank { "请求失败" },
                        debugMessage = "[] code=${resp.code} message=${resp.message}",
                        requestId = resp.requestId,
                        branchKey = if (isKnownResponseCode(resp.code)) "unknown" else "unknown_code",
                        isUnexpected = !isKnownResponseCode(resp.code),
                        silent = false
                    )
                )
                ApiResult.Error(
                    resp.code,
                    resp.message,
                    resp.requestId,
                    resp.action,
                    resp.retryAfter
                )
            }
        } catch (e: JsonDataException) {
            // A null exception message is parsed as an empty string. Any of field, expected and
            // actual may then come back empty, so the debug text below appends each one only when
            // it is non-empty.
            val (field, expected, actual) = parseJsonDataException(e.message ?: "")
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    modelName = "ChatUrgeConfig",
                    fieldName = field,
                    expectedType = expected,
                    actualType = actual,
                    apiMessage = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    debugMessage = buildString {
                        append("[")
                        append("")
                        append("] 字段解析失败")
                        append(" model=ChatUrgeConfig")
                        if (field.isNotEmpty()) append(" field=$field")
                        if (expected.isNotEmpty()) append(" expected=$expected")
                        if (actual.isNotEmpty()) append(" actual=$actual")
                    },
                    branchKey = "json_decode",
                    isUnexpected = true,
                    silent = false
                )
            )
            // Parse failures carry no server code, so they are returned as Exception rather than
            // Error.
            ApiResult.Exception(e)
        } catch (e: CancellationException) {
            // This catch comes before the Throwable catch so that coroutine cancellation
            // propagates. Otherwise it would be reported and returned as ApiResult.Exception.
            throw e
        } catch (e: Throwable) {
            // JsonDataException is caught above, so it never reaches this branch. IOException is
            // reported as "network", and anything else as "unknown".
            val branch = if (e is IOException) "network" else "unknown"
            // When the exception has no message, the debug text uses its simple class name
            // instead, e.g. "[] SocketTimeoutException".
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    apiMessage = "接口请求失败",
                    debugMessage = "[] ${e.message ?: e::class.java.simpleName}",
                    branchKey = branch,
                    silent = false
                )
            )
            ApiResult.Exception(e)
        }
    }

    /**
     * This uses the same response mapping and reporting as getUrgeConfig. Parse failures are
     * reported against model EmptyData.
     */
    override suspend fun addBlacklist(targetId: Int, blockType: String): ApiResult<EmptyData> {
        return try {
            val map = mapOf(
                "target_id" to targetId,
                "block_type" to blockType
            )
            val resp = api.addBlacklist(map)
            if (resp.code == 200) {
                // A null data field still yields Success, wrapping a fresh EmptyData.
                val data = (resp.data ?: EmptyData()) as EmptyData
                ApiResult.Success(data)
            } else {
                if (isAuthenticationErrorCode(resp.code)) {
                    AuthEvents.notifyUnauthorized(resp.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        apiCode = resp.code,
                        apiMessage = resp.message.ifBlank { "请求失败" },
                        debugMessage = "[] code=${resp.code} message=${resp.message}",
                        requestId = resp.requestId,
                        branchKey = if (isKnownResponseCode(resp.code)) "unknown" else "unknown_code",
                        isUnexpected = !isKnownResponseCode(resp.code),
                        silent = false
                    )
                )
                ApiResult.Error(
                    resp.code,
                    resp.message,
                    resp.requestId,
                    resp.action,
                    resp.retryAfter
                )
            }
        } catch (e: JsonDataException) {
            val (field, expected, actual) = parseJsonDataException(e.message ?: "")
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    modelName = "EmptyData",
                    fieldName = field,
                    expectedType = expected,
                    actualType = actual,
                    apiMessage = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    debugMessage = buildString {
                        append("[")
                        append("")
                        append("] 字段解析失败")
                        append(" model=EmptyData")
                        if (field.isNotEmpty()) append(" field=$field")
                        if (expected.isNotEmpty()) append(" expected=$expected")
                        if (actual.isNotEmpty()) append(" actual=$actual")
                    },
                    branchKey = "json_decode",
                    isUnexpected = true,
                    silent = false
                )
            )
            ApiResult.Exception(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            val branch = if (e is IOException) "network" else "unknown"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    apiMessage = "接口请求失败",
                    debugMessage = "[] ${e.message ?: e::class.java.simpleName}",
                    branchKey = branch,
                    silent = false
                )
            )
            ApiResult.Exception(e)
        }
    }

    /**
     * This mirrors addBlacklist with the same parameters, keys and error reporting, but calls
     * removeBlacklist.
     */
    override suspend fun removeBlacklist(targetId: Int, blockType: String): ApiResult<EmptyData> {
        return try {
            val map = mapOf(
                "target_id" to targetId,
                "block_type" to blockType
            )
            val resp = api.removeBlacklist(map)
            if (resp.code == 200) {
                val data = (resp.data ?: EmptyData()) as EmptyData
                ApiResult.Success(data)
            } else {
                if (isAuthenticationErrorCode(resp.code)) {
                    AuthEvents.notifyUnauthorized(resp.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        apiCode = resp.code,
                        apiMessage = resp.message.ifBlank { "请求失败" },
                        debugMessage = "[] code=${resp.code} message=${resp.message}",
                        requestId = resp.requestId,
                        branchKey = if (isKnownResponseCode(resp.code)) "unknown" else "unknown_code",
                        isUnexpected = !isKnownResponseCode(resp.code),
                        silent = false
                    )
                )
                ApiResult.Error(
                    resp.code,
                    resp.message,
                    resp.requestId,
                    resp.action,
                    resp.retryAfter
                )
            }
        } catch (e: JsonDataException) {
            val (field, expected, actual) = parseJsonDataException(e.message ?: "")
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    modelName = "EmptyData",
                    fieldName = field,
                    expectedType = expected,
                    actualType = actual,
                    apiMessage = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    debugMessage = buildString {
                        append("[")
                        append("")
                        append("] 字段解析失败")
                        append(" model=EmptyData")
                        if (field.isNotEmpty()) append(" field=$field")
                        if (expected.isNotEmpty()) append(" expected=$expected")
                        if (actual.isNotEmpty()) append(" actual=$actual")
                    },
                    branchKey = "json_decode",
                    isUnexpected = true,
                    silent = false
                )
            )
            ApiResult.Exception(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            val branch = if (e is IOException) "network" else "unknown"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    apiMessage = "接口请求失败",
                    debugMessage = "[] ${e.message ?: e::class.java.simpleName}",
                    branchKey = branch,
                    silent = false
                )
            )
            ApiResult.Exception(e)
        }
    }

}
