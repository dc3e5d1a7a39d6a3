package com.solnevan.talent.domain.common.messages.repository

import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.isAuthenticationErrorCode
import com.solnevan.talent.core.network.isKnownResponseCode
import com.solnevan.talent.core.network.parseJsonDataException
import com.solnevan.talent.domain.common.messages.model.ChatJobOptionsResult
import com.solnevan.talent.domain.common.messages.model.ConversationJobOptionsData
import com.solnevan.talent.domain.common.messages.model.toChatJobOption
import com.squareup.moshi.JsonDataException
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Repository for message job options; every failure is reported through ApiErrorEvents and
 * returned as an ApiResult, not thrown, except cancellation.
 */
@Singleton
class MessagesRepositoryImpl @Inject constructor(
    private val api: MessagesApi
) : MessagesRepository {

    /**
     * Loads the same job options as getConversationJobOptions, but flattens both job groups into
     * one ChatJobOptionsResult.
     */
    override suspend fun getRecruiterChatJobOptions(): ApiResult<ChatJobOptionsResult> {
        // Tag used as the "[...]" prefix of debug messages
        val endpoint = ""
        val silent = false
        return try {
            val resp = api.getConversationJobOptions()
            val data = resp.data
            // Communicated jobs come first, then uncommunicated ones, in server order; 2
            // communicated and 3 uncommunicated give 5 options. Null data or lists give an empty
            // list and an empty message.
            val options = ChatJobOptionsResult(
                (data?.communicatedJobs.orEmpty() + data?.uncommunicatedJobs.orEmpty()).map { it.toChatJobOption() },
                data?.emptyMessage.orEmpty()
            )
            // Wraps the mapped options in a BaseResponse with the original code, message and
            // request id, so the status check below sees the server's code.
            val normalized = BaseResponse(resp.code, resp.message, options, resp.requestId)
            if (normalized.code == 200) {
                val data = (normalized.data ?: EmptyData()) as ChatJobOptionsResult
                ApiResult.Success(data)
            } else {
                // Authentication codes raise the unauthorized event and are still reported and
                // returned as an Error.
                if (normalized.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(normalized.code)
                }
                // A blank server message becomes a generic text for display; the debug line keeps
                // the raw message.
                val message = normalized.message.ifBlank { "请求失败" }
                val meta = "[$endpoint] code=${normalized.code} message=${normalized.message}"
                // Codes that isKnownResponseCode accepts are tagged "unknown"; any other code is
                // tagged "unknown_code" and flagged as missing a raw body.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        statusCode = normalized.code,
                        message = message,
                        debugInfo = meta,
                        requestId = normalized.requestId,
                        errorType = if (normalized.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        rawBodyMissing = !normalized.code.isKnownResponseCode(),
                        silent = silent
                    )
                )
                ApiResult.Error(normalized.code, normalized.message, normalized.requestId, normalized.action, normalized.retryAfter)
            }
        } catch (err: JsonDataException) {
            val message = err.message.orEmpty()
            val (fieldName, expected, actual) = parseJsonDataException(message)
            val debugInfo = buildString {
                append("[$endpoint] 字段解析失败")
                append(" model=ChatJobOptionsResult")
                // Empty parsed parts are left out of the debug line, but the display message below
                // always includes all three.
                if (fieldName.isNotEmpty()) append(" field=$fieldName")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            val displayMessage = "接口数据解析失败：字段 $fieldName 类型不匹配，期望 $expected 实际 $actual"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    modelName = "ChatJobOptionsResult",
                    fieldName = fieldName,
                    expectedType = expected,
                    actualType = actual,
                    message = displayMessage,
                    debugInfo = debugInfo,
                    errorType = "json_decode",
                    rawBodyMissing = true,
                    silent = silent
                )
            )
            ApiResult.Exception(err)
        } catch (e: Throwable) {
            // Coroutine cancellation must be rethrown, not reported, or the catch-all Throwable
            // branch would swallow it and the caller would keep running after cancellation.
            if (e is CancellationException) throw e
            // An exception without a message is described by its class simple name.
            val message = e.message ?: e::class.java.simpleName
            val debugInfo = "[$endpoint] $message"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    message = "接口请求失败",
                    debugInfo = debugInfo,
                    errorType = if (e is IOException) "network" else "unknown",
                    silent = silent
                )
            )
            ApiResult.Exception(e)
        }
    }

    override suspend fun getConversationJobOptions(): ApiResult<ConversationJobOptionsData> {
        // Tag used as the "[...]" prefix of debug messages
        val endpoint = ""
        val silent = false
        return try {
            val resp = api.getConversationJobOptions()
            // Returns the response data as-is, with no regrouping of jobs.
            if (resp.code == 200) {
                ApiResult.Success((resp.data ?: EmptyData()) as ConversationJobOptionsData)
            } else {
                if (resp.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(resp.code)
                }
                val message = resp.message.ifBlank { "请求失败" }
                val meta = "[$endpoint] code=${resp.code} message=${resp.message}"
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        statusCode = resp.code,
                        message = message,
                        debugInfo = meta,
                        requestId = resp.requestId,
                        errorType = if (resp.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        rawBodyMissing = !resp.code.isKnownResponseCode(),
                        silent = silent
                    )
                )
                ApiResult.Error(resp.code, resp.message, resp.requestId, resp.action, resp.retryAfter)
            }
        } catch (err: JsonDataException) {
            val message = err.message.orEmpty()
            val (fieldName, expected, actual) = parseJsonDataException(message)
            val debugInfo = buildString {
                append("[$endpoint] 字段解析失败")
                append(" model=ConversationJobOptionsData")
                if (fieldName.isNotEmpty()) append(" field=$fieldName")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            val displayMessage = "接口数据解析失败：字段 $fieldName 类型不匹配，期望 $expected 实际 $actual"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    modelName = "ConversationJobOptionsData",
                    fieldName = fieldName,
                    expectedType = expected,
                    actualType = actual,
                    message = displayMessage,
                    debugInfo = debugInfo,
                    errorType = "json_decode",
                    rawBodyMissing = true,
                    silent = silent
                )
            )
            ApiResult.Exception(err)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            val message = e.message ?: e::class.java.simpleName
            val debugInfo = "[$endpoint] $message"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    message = "接口请求失败",
                    debugInfo = debugInfo,
                    errorType = if (e is IOException) "network" else "unknown",
                    silent = silent
                )
            )
            ApiResult.Exception(e)
        }
    }
}
