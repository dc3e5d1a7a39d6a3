package com.solnevan.talent.domain.common.messages.repository

import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.isAuthenticationErrorCode
import com.solnevan.talent.core.network.isKnownResponseCode
import com.solnevan.talent.core.network.parseJsonDataException
import com.solnevan.talent.domain.common.messages.model.BusinessCardStateData
import com.solnevan.talent.domain.common.messages.model.PrivateCallData
import com.squareup.moshi.JsonDataException
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Fixed user-facing text for thrown exceptions. The exception detail only goes into the report's
 * reason.
 */
private const val EXCEPTION_PREFIX = "接口请求失败"
/**
 * Fallback text, used only when the server sends a blank message.
 */
private const val ERROR_PREFIX = "请求失败"

/** 聊天消息仓库：统一聊天会话接口 */
@Singleton
class MessagesRepositoryImpl @Inject constructor(
    private val api: MessagesApi
) : MessagesRepository {



    // 标记拒绝
    override suspend fun rejectContact(applyId: Int): ApiResult<BusinessCardStateData> {
        // Endpoint tag and silent flag passed along with every error report
        val endpoint = ""
        // Passed into every report on this path, including decode and network failures.
        val silent = false
        return try {
            // The request body is a single-entry map keyed "apply_id".
            val response = api.rejectContact(mapOf("apply_id" to applyId))
            // Only 200 counts as success. Every other code, including other 2xx values, goes down
            // the error path.
            if (response.code == 200) {
                val data = response.data ?: EmptyData()
                ApiResult.Success(data as BusinessCardStateData)
            } else {
                // Authentication failures are broadcast to AuthEvents first. A general error
                // report is still sent and an Error is still returned, so the caller sees the
                // failure either way.
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                val reason = "[$endpoint] code=${response.code} message=${response.message}"
                // Codes that isKnownResponseCode rejects are tagged "unknown_code" and marked
                // retryable. Known non-200 codes are tagged "unknown" and are not retryable.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = response.code,
                        message = if (response.message.isBlank()) ERROR_PREFIX else response.message,
                        reason = reason,
                        requestId = response.requestId,
                        errorType = if (isKnownResponseCode(response.code)) {
                            "unknown"
                        } else {
                            "unknown_code"
                        },
                        retryable = !isKnownResponseCode(response.code),
                        silent = silent
                    )
                )
                // The server's action and retryAfter are passed to the caller unchanged. The error
                // report does not carry them.
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (e: JsonDataException) {
            // Moshi's JsonDataException is a RuntimeException, so this more specific catch has to
            // stay ahead of the Throwable catch or decode failures would be reported as "unknown".
            // Any of the three parsed parts may come back empty.
            val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
            // The reason only lists the parts that were parsed. The user-facing message below
            // always names all three, even when some are empty.
            val reason = buildString {
                append("[$endpoint] 字段解析失败")
                append(" model=BusinessCardStateData")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            val message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    model = "BusinessCardStateData",
                    field = field,
                    expected = expected,
                    actual = actual,
                    message = message,
                    reason = reason,
                    errorType = "json_decode",
                    retryable = true,
                    silent = silent
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Coroutine cancellation must keep propagating, so it is rethrown before the catch-all
            // below can report it as an error or wrap it in ApiResult.Exception.
            if (e is CancellationException) throw e
            val reason = "[$endpoint] ${e.message ?: e.javaClass.simpleName}"
            // IOException subclasses are classed as network failures. Anything else thrown by the
            // call or the cast is classed as "unknown".
            val errorType = when (e) {
                is IOException -> "network"
                else -> "unknown"
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    message = EXCEPTION_PREFIX,
                    reason = reason,
                    errorType = errorType,
                    silent = silent
                )
            )
            ApiResult.Exception(e)
        }
    }

    // 撤回名片申请
    override suspend fun withdrawContact(applyId: Int): ApiResult<BusinessCardStateData> {
        // Endpoint tag and silent flag passed along with every error report
        val endpoint = ""
        val silent = false
        return try {
            val response = api.withdrawContact(mapOf("apply_id" to applyId))
            if (response.code == 200) {
                val data = response.data ?: EmptyData()
                ApiResult.Success(data as BusinessCardStateData)
            } else {
                // Unauthorized is signalled before the generic error report, as in rejectContact.
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                val reason = "[$endpoint] code=${response.code} message=${response.message}"
                // Error classification and retryable rules match rejectContact.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = response.code,
                        message = if (response.message.isBlank()) ERROR_PREFIX else response.message,
                        reason = reason,
                        requestId = response.requestId,
                        errorType = if (isKnownResponseCode(response.code)) {
                            "unknown"
                        } else {
                            "unknown_code"
                        },
                        retryable = !isKnownResponseCode(response.code),
                        silent = silent
                    )
                )
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (e: JsonDataException) {
            // Must stay ahead of the Throwable catch. The same field, expected and actual rules
            // apply as in rejectContact.
            val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
            val reason = buildString {
                append("[$endpoint] 字段解析失败")
                append(" model=BusinessCardStateData")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            val message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    model = "BusinessCardStateData",
                    field = field,
                    expected = expected,
                    actual = actual,
                    message = message,
                    reason = reason,
                    errorType = "json_decode",
                    retryable = true,
                    silent = silent
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Rethrown so coroutine cancellation is never reported or swallowed.
            if (e is CancellationException) throw e
            val reason = "[$endpoint] ${e.message ?: e.javaClass.simpleName}"
            val errorType = when (e) {
                is IOException -> "network"
                else -> "unknown"
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    message = EXCEPTION_PREFIX,
                    reason = reason,
                    errorType = errorType,
                    silent = silent
                )
            )
            ApiResult.Exception(e)
        }
    }

    // 获取私密通话信息
    override suspend fun privateCall(conversationId: Int): ApiResult<PrivateCallData> {
        // Endpoint tag and silent flag passed along with every error report
        val endpoint = ""
        val silent = false
        return try {
            // The request body is a single-entry map keyed "conversation_id".
            val response = api.privateCall(mapOf("conversation_id" to conversationId))
            if (response.code == 200) {
                val data = response.data ?: EmptyData()
                ApiResult.Success(data as PrivateCallData)
            } else {
                // Unauthorized is signalled before the generic error report.
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                val reason = "[$endpoint] code=${response.code} message=${response.message}"
                // Error classification and retryable rules match rejectContact.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = response.code,
                        message = if (response.message.isBlank()) ERROR_PREFIX else response.message,
                        reason = reason,
                        requestId = response.requestId,
                        errorType = if (isKnownResponseCode(response.code)) {
                            "unknown"
                        } else {
                            "unknown_code"
                        },
                        retryable = !isKnownResponseCode(response.code),
                        silent = silent
                    )
                )
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (e: JsonDataException) {
            // Must stay ahead of the Throwable catch. The model tag here is PrivateCallData.
            val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
            val reason = buildString {
                append("[$endpoint] 字段解析失败")
                append(" model=PrivateCallData")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            val message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    model = "PrivateCallData",
                    field = field,
                    expected = expected,
                    actual = actual,
                    message = message,
                    reason = reason,
                    errorType = "json_decode",
                    retryable = true,
                    silent = silent
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Rethrown so coroutine cancellation is never reported or swallowed.
            if (e is CancellationException) throw e
            val reason = "[$endpoint] ${e.message ?: e.javaClass.simpleName}"
            val errorType = when (e) {
                is IOException -> "network"
                else -> "unknown"
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    message = EXCEPTION_PREFIX,
                    reason = reason,
                    errorType = errorType,
                    silent = silent
                )
            )
            ApiResult.Exception(e)
        }
    }

}
