package com.solnevan.talent.domain.common.messages.repository

import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.isAuthenticationErrorCode
import com.solnevan.talent.core.network.isKnownResponseCode
import com.solnevan.talent.core.network.parseJsonDataException
import com.solnevan.talent.domain.common.messages.model.UrgeAttemptData
import com.squareup.moshi.JsonDataException
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Remote implementation of [MessagesRepository]. Maps API responses to
 * [ApiResult], emits global error/auth events and parses JSON decode
 * failures into field-level errors.
 */
@Singleton
class MessagesRepositoryImpl @Inject constructor(
    private val api: MessagesApi
) : MessagesRepository {

    /**
     * Sends the conversation id and both SDK user ids as the request body. Only cancellation is
     * thrown. Every other failure is reported through ApiErrorEvents and returned as an ApiResult.
     * The JsonDataException branch must stay ahead of the Throwable branch, or decode failures
     * lose their field-level report.
     */
    override suspend fun requestUrgeReminder(
        convId: Int,
        fromSdkUserId: String,
        toSdkUserId: String
    ): ApiResult<EmptyData> = try {
        val response =
            api.requestUrgeReminder(
                mapOf(
                    "conv_id" to convId,
                    "from_sdk_user_id" to fromSdkUserId,
                    "to_sdk_user_id" to toSdkUserId
                )
            )
        // Only code 200 counts as success, so any other code, including other 2xx values, takes
        // the error path. A 200 with no data still succeeds, carrying a fresh EmptyData.
        if (response.code == 200) {
            ApiResult.Success(response.data ?: EmptyData())
        } else {
            // The unauthorized event fires before the general error event, so listeners see it
            // first. The call still returns ApiResult.Error afterwards.
            if (isAuthenticationErrorCode(response.code)) AuthEvents.notifyUnauthorized(response.code)
            // Codes the client does not recognise are tagged "unknown_code" and flagged, which
            // keeps them apart from known codes that failed. A blank server message is replaced by
            // a fixed fallback text.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    traceId = "",
                    code = response.code,
                    userMessage = response.message.ifBlank { "请求失败" },
                    logMessage = "[] code=${response.code} message=${response.message}",
                    requestId = response.requestId,
                    errorType = if (isKnownResponseCode(response.code)) "unknown" else "unknown_code",
                    unknownCode = !isKnownResponseCode(response.code)
                )
            )
            // Action and retryAfter are passed back unchanged for the caller to act on. Nothing is
            // retried here.
            ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
        }
    } catch (e: JsonDataException) {
        val traceId = ""
        // The parser splits the decoder message into field, expected and actual. Any piece it
        // cannot find comes back empty. A null message is passed on as an empty string.
        val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
        val log = buildString {
            append("[$traceId] 字段解析失败")
            append(" model=EmptyData")
            // Empty pieces are left out of the log line so it never shows a key with no value. The
            // user message below still includes them as they are.
            if (field.isNotEmpty()) append(" field=$field")
            if (expected.isNotEmpty()) append(" expected=$expected")
            if (actual.isNotEmpty()) append(" actual=$actual")
        }
        ApiErrorEvents.notify(
            ApiErrorReport(
                traceId = traceId,
                model = "EmptyData",
                field = field,
                expected = expected,
                actual = actual,
                userMessage = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                logMessage = log,
                errorType = "json_decode",
                unknownCode = true
            )
        )
        ApiResult.Exception(e)
    } catch (e: Throwable) {
        // Coroutine cancellation arrives as this exception type and must propagate. Swallowing it
        // here would turn a cancelled call into an ApiResult.Exception and report it as a failed
        // request.
        if (e is CancellationException) throw e
        val traceId = ""
        // An IOException marks a transport failure as "network". Everything else is reported as
        // "unknown".
        ApiErrorEvents.notify(
            ApiErrorReport(
                traceId = traceId,
                userMessage = "接口请求失败",
                logMessage = "[$traceId] ${e.message ?: e.javaClass.simpleName}",
                errorType = if (e is IOException) "network" else "unknown"
            )
        )
        ApiResult.Exception(e)
    }

    /**
     * Same contract and error reporting as requestUrgeReminder, with source added to the request
     * body.
     */
    override suspend fun handleUrge(
        convId: Int,
        fromSdkUserId: String,
        toSdkUserId: String,
        source: String
    ): ApiResult<UrgeAttemptData> = try {
        val response =
            api.handleUrge(
                mapOf(
                    "conv_id" to convId,
                    "from_sdk_user_id" to fromSdkUserId,
                    "to_sdk_user_id" to toSdkUserId,
                    "source" to source
                )
            )
        if (response.code == 200) {
            ApiResult.Success(response.data ?: (EmptyData() as UrgeAttemptData))
        } else {
            if (isAuthenticationErrorCode(response.code)) AuthEvents.notifyUnauthorized(response.code)
            ApiErrorEvents.notify(
                ApiErrorReport(
                    traceId = "",
                    code = response.code,
                    userMessage = response.message.ifBlank { "请求失败" },
                    logMessage = "[] code=${response.code} message=${response.message}",
                    requestId = response.requestId,
                    errorType = if (isKnownResponseCode(response.code)) "unknown" else "unknown_code",
                    unknownCode = !isKnownResponseCode(response.code)
                )
            )
            ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
        }
    } catch (e: JsonDataException) {
        val traceId = ""
        val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
        val log = buildString {
            append("[$traceId] 字段解析失败")
            append(" model=UrgeAttemptData")
            if (field.isNotEmpty()) append(" field=$field")
            if (expected.isNotEmpty()) append(" expected=$expected")
            if (actual.isNotEmpty()) append(" actual=$actual")
        }
        ApiErrorEvents.notify(
            ApiErrorReport(
                traceId = traceId,
                model = "UrgeAttemptData",
                field = field,
                expected = expected,
                actual = actual,
                userMessage = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                logMessage = log,
                errorType = "json_decode",
                unknownCode = true
            )
        )
        ApiResult.Exception(e)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        val traceId = ""
        ApiErrorEvents.notify(
            ApiErrorReport(
                traceId = traceId,
                userMessage = "接口请求失败",
                logMessage = "[$traceId] ${e.message ?: e.javaClass.simpleName}",
                errorType = if (e is IOException) "network" else "unknown"
            )
        )
        ApiResult.Exception(e)
    }

    /**
     * Same contract and error reporting as handleUrge, without source in the request body.
     */
    override suspend fun checkUrgeConnected(
        convId: Int,
        fromSdkUserId: String,
        toSdkUserId: String
    ): ApiResult<UrgeAttemptData> = try {
        val response =
            api.checkUrgeConnected(
                mapOf(
                    "conv_id" to convId,
                    "from_sdk_user_id" to fromSdkUserId,
                    "to_sdk_user_id" to toSdkUserId
                )
            )
        if (response.code == 200) {
            ApiResult.Success(response.data ?: (EmptyData() as UrgeAttemptData))
        } else {
            if (isAuthenticationErrorCode(response.code)) AuthEvents.notifyUnauthorized(response.code)
            ApiErrorEvents.notify(
                ApiErrorReport(
                    traceId = "",
                    code = response.code,
                    userMessage = response.message.ifBlank { "请求失败" },
                    logMessage = "[] code=${response.code} message=${response.message}",
                    requestId = response.requestId,
                    errorType = if (isKnownResponseCode(response.code)) "unknown" else "unknown_code",
                    unknownCode = !isKnownResponseCode(response.code)
                )
            )
            ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
        }
    } catch (e: JsonDataException) {
        val traceId = ""
        val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
        val log = buildString {
            append("[$traceId] 字段解析失败")
            append(" model=UrgeAttemptData")
            if (field.isNotEmpty()) append(" field=$field")
            if (expected.isNotEmpty()) append(" expected=$expected")
            if (actual.isNotEmpty()) append(" actual=$actual")
        }
        ApiErrorEvents.notify(
            ApiErrorReport(
                traceId = traceId,
                model = "UrgeAttemptData",
                field = field,
                expected = expected,
                actual = actual,
                userMessage = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                logMessage = log,
                errorType = "json_decode",
                unknownCode = true
            )
        )
        ApiResult.Exception(e)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        val traceId = ""
        ApiErrorEvents.notify(
            ApiErrorReport(
                traceId = traceId,
                userMessage = "接口请求失败",
                logMessage = "[$traceId] ${e.message ?: e.javaClass.simpleName}",
                errorType = if (e is IOException) "network" else "unknown"
            )
        )
        ApiResult.Exception(e)
    }

}
