package com.solnevan.talent.domain.common.messages.repository

import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.isAuthenticationErrorCode
import com.solnevan.talent.core.network.isKnownResponseCode
import com.solnevan.talent.core.network.parseJsonDataException
import com.solnevan.talent.domain.common.messages.model.ContactCallLogRequest
import com.solnevan.talent.domain.common.messages.model.ContactCopyLogRequest
import com.squareup.moshi.JsonDataException
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

// Each request calls the API, maps the response to an ApiResult, and reports
// failures, including JSON decoding errors.
@Singleton
class MessagesRepositoryImpl @Inject constructor(
    private val api: MessagesApi
) : MessagesRepository {

    /**
     * Only code 200 counts as success. Every other outcome is reported through ApiErrorEvents
     * before a result is returned.
     */
    override suspend fun logContactCall(request: ContactCallLogRequest): ApiResult<EmptyData> {
        val endpoint = "im/contact/call-log"
        return try {
            val response = api.logContactCall(request)
            // A 200 with null data still succeeds, with an empty EmptyData, so callers never get a
            // null payload on success.
            if (response.code == 200) {
                ApiResult.Success(response.data ?: EmptyData())
            } else {
                // An authentication code raises the unauthorized event and still falls through to
                // the general error report below.
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                // Known codes are reported as "unknown" with no report entry. Unrecognised codes
                // get "unknown_code" and showReportEntry = true.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        rawSample = "[$endpoint] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorType = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        showReportEntry = !response.code.isKnownResponseCode()
                    )
                )
                // The Error keeps the server message as received, even if blank. The blank
                // fallback applies only to the report above.
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (e: JsonDataException) {
            // This handler must stay ahead of the Throwable one, or decode failures would be
            // reported as "network" or "unknown". A null exception message is parsed as an empty
            // string.
            val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
            // Only non-empty parts are appended. For example, field "a.b", expected "STRING",
            // actual "NUMBER" gives "[im/contact/call-log] 字段解析失败 model=EmptyData field=a.b
            // expected=STRING actual=NUMBER".
            val rawSample = buildString {
                append("[$endpoint] 字段解析失败")
                append(" model=EmptyData")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            // Unlike rawSample, this message always includes all three values, even when they are
            // empty.
            val userMessage = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    model = "EmptyData",
                    fieldPath = field,
                    expectedType = expected,
                    actualType = actual,
                    message = userMessage,
                    rawSample = rawSample,
                    errorType = "json_decode",
                    showReportEntry = true
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Rethrown so that coroutine cancellation is not turned into an error result. Kotlin's
            // CancellationException is this same JVM class.
            if (e is CancellationException) throw e
            // IOException subclasses are classed as "network". When the exception has no message,
            // rawSample falls back to its class name.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    message = "接口请求失败",
                    rawSample = "[$endpoint] ${e.message ?: e.javaClass.simpleName}",
                    errorType = if (e is IOException) "network" else "unknown"
                )
            )
            ApiResult.Exception(e)
        }
    }

    /**
     * Same success, error and exception handling as logContactCall, with its own endpoint label.
     */
    override suspend fun logContactCopy(request: ContactCopyLogRequest): ApiResult<EmptyData> {
        val endpoint = "im/contact/copy-log"
        return try {
            val response = api.logContactCopy(request)
            if (response.code == 200) {
                ApiResult.Success(response.data ?: EmptyData())
            } else {
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        rawSample = "[$endpoint] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorType = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        showReportEntry = !response.code.isKnownResponseCode()
                    )
                )
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (e: JsonDataException) {
            val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
            val rawSample = buildString {
                append("[$endpoint] 字段解析失败")
                append(" model=EmptyData")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            val userMessage = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    model = "EmptyData",
                    fieldPath = field,
                    expectedType = expected,
                    actualType = actual,
                    message = userMessage,
                    rawSample = rawSample,
                    errorType = "json_decode",
                    showReportEntry = true
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Rethrown so that cancelling the calling coroutine propagates instead of yielding
            // ApiResult.Exception.
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    message = "接口请求失败",
                    rawSample = "[$endpoint] ${e.message ?: e.javaClass.simpleName}",
                    errorType = if (e is IOException) "network" else "unknown"
                )
            )
            ApiResult.Exception(e)
        }
    }

    /**
     * Same success, error and exception handling as logContactCall.
     */
    override suspend fun recordRecommendationFirstReply(conversationId: Int): ApiResult<EmptyData> {
        val endpoint = ""
        return try {
            // The id is sent as a single-entry map under the key "conversation_id".
            val body = mapOf("conversation_id" to conversationId)
            val response = api.recordRecommendationFirstReply(body)
            if (response.code == 200) {
                ApiResult.Success(response.data ?: EmptyData())
            } else {
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        rawSample = "[$endpoint] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorType = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        showReportEntry = !response.code.isKnownResponseCode()
                    )
                )
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (e: JsonDataException) {
            val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
            val rawSample = buildString {
                append("[$endpoint] 字段解析失败")
                append(" model=EmptyData")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            val userMessage = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    model = "EmptyData",
                    fieldPath = field,
                    expectedType = expected,
                    actualType = actual,
                    message = userMessage,
                    rawSample = rawSample,
                    errorType = "json_decode",
                    showReportEntry = true
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Rethrown so that cancelling the calling coroutine propagates instead of yielding
            // ApiResult.Exception.
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    message = "接口请求失败",
                    rawSample = "[$endpoint] ${e.message ?: e.javaClass.simpleName}",
                    errorType = if (e is IOException) "network" else "unknown"
                )
            )
            ApiResult.Exception(e)
        }
    }
}
