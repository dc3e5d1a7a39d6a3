package com.solnevan.talent.domain.common.messages.repository

import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.isAuthenticationErrorCode
import com.solnevan.talent.core.network.isKnownResponseCode
import com.solnevan.talent.core.network.parseJsonDataException
import com.solnevan.talent.domain.common.messages.model.CandidateTag
import com.squareup.moshi.JsonDataException
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Holds only the API client. Each method sends a map body, turns the envelope into an ApiResult,
 * and publishes every failure to ApiErrorEvents before returning.
 */
@Singleton
class MessagesRepositoryImpl @Inject constructor(
    private val api: MessagesApi
) : MessagesRepository {

    /**
     * Sends the full tag id list for one candidate. The envelope's data is not required, so
     * success yields EmptyData when it is null.
     */
    override suspend fun setCandidateTags(companyId: Int, candidateId: Int, tagIds: List<Int>): ApiResult<EmptyData> {
        // runCatching also catches coroutine cancellation, so the handler below rethrows
        // CancellationException before anything else; otherwise a cancelled call would be reported
        // as a failure and returned as ApiResult.Exception.
        return runCatching {
            val response = api.setCandidateTags(
                mapOf(
                    "company_id" to companyId,
                    "candidate_id" to candidateId,
                    "tag_ids" to tagIds
                )
            )
            // Only code 200 counts as success; any other code, including other 2xx values, takes
            // the error path.
            if (response.code == 200) {
                ApiResult.Success(response.data ?: EmptyData())
            } else {
                // The unauthorized event fires before the error report, and the error report and
                // Error result still follow, so auth failures reach both channels.
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                // Fallback user text for the report when the server message is blank.
                val message = response.message.ifBlank { "请求失败" }
                // Codes that isKnownResponseCode accepts are tagged "unknown" and not flagged for
                // reporting; unrecognised codes are tagged "unknown_code" with needReport set.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        requestName = "",
                        modelName = null,
                        field = null,
                        expected = null,
                        actual = null,
                        statusCode = response.code,
                        userMessage = message,
                        debugMessage = "[${""}] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorType = if (isKnownResponseCode(response.code)) "unknown" else "unknown_code",
                        needReport = !isKnownResponseCode(response.code),
                        silent = false
                    )
                )
                // The Error result carries the raw server message, not the blank-replaced one, so
                // callers may receive an empty message while the report shows the fallback text.
                ApiResult.Error(
                    code = response.code,
                    message = response.message,
                    requestId = response.requestId,
                    action = response.action,
                    retryAfter = response.retryAfter
                )
            }
        }.getOrElse { throwable ->
            when (throwable) {
                is CancellationException -> throw throwable
                is JsonDataException -> {
                    // The parsed value is read as field, expected and actual through first, second
                    // and third; each may be empty when the exception message does not contain it.
                    val parsed = parseJsonDataException(throwable.message.orEmpty())
                    // Empty parts are left out of the debug text. For example, field "id",
                    // expected "INT" and actual "STRING" append " model=EmptyData field=id
                    // expected=INT actual=STRING".
                    val debug = buildString {
                        append("[${""}] 字段解析失败")
                        append(" model=EmptyData")
                        if (parsed.first.isNotEmpty()) append(" field=${parsed.first}")
                        if (parsed.second.isNotEmpty()) append(" expected=${parsed.second}")
                        if (parsed.third.isNotEmpty()) append(" actual=${parsed.third}")
                    }
                    // Unlike the debug text, the user message always names all three parts, even
                    // when some are empty.
                    val userMessage = "接口数据解析失败：字段 ${parsed.first} 类型不匹配，期望 ${parsed.second} 实际 ${parsed.third}"
                    ApiErrorEvents.notify(
                        ApiErrorReport(
                            requestName = "",
                            modelName = "EmptyData",
                            field = parsed.first,
                            expected = parsed.second,
                            actual = parsed.third,
                            statusCode = null,
                            userMessage = userMessage,
                            debugMessage = debug,
                            requestId = null,
                            errorType = "json_decode",
                            needReport = true,
                            silent = false
                        )
                    )
                    // JSON decode failures are always flagged for reporting, carry no status code
                    // or request id, and return the exception itself rather than an Error.
                    ApiResult.Exception(throwable)
                }
                else -> {
                    // Falls back to the exception's simple class name when it has no message.
                    val debug = "[${""}] ${throwable.message ?: throwable::class.java.simpleName}"
                    ApiErrorEvents.notify(
                        ApiErrorReport(
                            requestName = "",
                            modelName = null,
                            field = null,
                            expected = null,
                            actual = null,
                            statusCode = null,
                            userMessage = "接口请求失败",
                            debugMessage = debug,
                            requestId = null,
                            errorType = if (throwable is IOException) "network" else "unknown",
                            silent = false
                        )
                    )
                    ApiResult.Exception(throwable)
                }
            }
        }
    }

    /**
     * Creates one named tag for the company and returns it as a CandidateTag. Errors and
     * exceptions are handled the same way as in setCandidateTags, with model name CandidateTag in
     * decode reports.
     */
    override suspend fun addCandidateTag(companyId: Int, tagName: String): ApiResult<CandidateTag> {
        return runCatching {
            val response = api.addCandidateTag(
                mapOf(
                    "company_id" to companyId,
                    "tag_name" to tagName
                )
            )
            // Only code 200 is treated as success.
            if (response.code == 200) {
                // A missing body falls back to EmptyData, which then fails the cast
                ApiResult.Success((response.data ?: EmptyData()) as CandidateTag)
            } else {
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                val message = response.message.ifBlank { "请求失败" }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        requestName = "",
                        modelName = null,
                        field = null,
                        expected = null,
                        actual = null,
                        statusCode = response.code,
                        userMessage = message,
                        debugMessage = "[${""}] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorType = if (isKnownResponseCode(response.code)) "unknown" else "unknown_code",
                        needReport = !isKnownResponseCode(response.code),
                        silent = false
                    )
                )
                ApiResult.Error(
                    code = response.code,
                    message = response.message,
                    requestId = response.requestId,
                    action = response.action,
                    retryAfter = response.retryAfter
                )
            }
        }.getOrElse { throwable ->
            when (throwable) {
                is CancellationException -> throw throwable
                is JsonDataException -> {
                    val parsed = parseJsonDataException(throwable.message.orEmpty())
                    val debug = buildString {
                        append("[${""}] 字段解析失败")
                        append(" model=CandidateTag")
                        if (parsed.first.isNotEmpty()) append(" field=${parsed.first}")
                        if (parsed.second.isNotEmpty()) append(" expected=${parsed.second}")
                        if (parsed.third.isNotEmpty()) append(" actual=${parsed.third}")
                    }
                    val userMessage = "接口数据解析失败：字段 ${parsed.first} 类型不匹配，期望 ${parsed.second} 实际 ${parsed.third}"
                    ApiErrorEvents.notify(
                        ApiErrorReport(
                            requestName = "",
                            modelName = "CandidateTag",
                            field = parsed.first,
                            expected = parsed.second,
                            actual = parsed.third,
                            statusCode = null,
                            userMessage = userMessage,
                            debugMessage = debug,
                            requestId = null,
                            errorType = "json_decode",
                            needReport = true,
                            silent = false
                        )
                    )
                    ApiResult.Exception(throwable)
                }
                else -> {
                    val debug = "[${""}] ${throwable.message ?: throwable::class.java.simpleName}"
                    ApiErrorEvents.notify(
                        ApiErrorReport(
                            requestName = "",
                            modelName = null,
                            field = null,
                            expected = null,
                            actual = null,
                            statusCode = null,
                            userMessage = "接口请求失败",
                            debugMessage = debug,
                            requestId = null,
                            errorType = if (throwable is IOException) "network" else "unknown",
                            silent = false
                        )
                    )
                    ApiResult.Exception(throwable)
                }
            }
        }
    }

    /**
     * Blocks a company by id and name. Success yields the envelope data, or EmptyData when it is
     * null.
     */
    override suspend fun blockCompany(companyId: Int, companyName: String): ApiResult<EmptyData> {
        return runCatching {
            val response = api.blockCompany(
                mapOf(
                    "company_id" to companyId,
                    "company_name" to companyName
                )
            )
            // Only code 200 is treated as success; other codes go through the same auth check,
            // report and Error result as the other calls.
            if (response.code == 200) {
                ApiResult.Success(response.data ?: EmptyData())
            } else {
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                val message = response.message.ifBlank { "请求失败" }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        requestName = "",
                        modelName = null,
                        field = null,
                        expected = null,
                        actual = null,
                        statusCode = response.code,
                        userMessage = message,
                        debugMessage = "[${""}] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorType = if (isKnownResponseCode(response.code)) "unknown" else "unknown_code",
                        needReport = !isKnownResponseCode(response.code),
                        silent = false
                    )
                )
                ApiResult.Error(
                    code = response.code,
                    message = response.message,
                    requestId = response.requestId,
                    action = response.action,
                    retryAfter = response.retryAfter
                )
            }
        }.getOrElse { throwable ->
            when (throwable) {
                is CancellationException -> throw throwable
                is JsonDataException -> {
                    val parsed = parseJsonDataException(throwable.message.orEmpty())
                    val debug = buildString {
                        append("[${""}] 字段解析失败")
                        append(" model=EmptyData")
                        if (parsed.first.isNotEmpty()) append(" field=${parsed.first}")
                        if (parsed.second.isNotEmpty()) append(" expected=${parsed.second}")
                        if (parsed.third.isNotEmpty()) append(" actual=${parsed.third}")
                    }
                    val userMessage = "接口数据解析失败：字段 ${parsed.first} 类型不匹配，期望 ${parsed.second} 实际 ${parsed.third}"
                    ApiErrorEvents.notify(
                        ApiErrorReport(
                            requestName = "",
                            modelName = "EmptyData",
                            field = parsed.first,
                            expected = parsed.second,
                            actual = parsed.third,
                            statusCode = null,
                            userMessage = userMessage,
                            debugMessage = debug,
                            requestId = null,
                            errorType = "json_decode",
                            needReport = true,
                            silent = false
                        )
                    )
                    ApiResult.Exception(throwable)
                }
                else -> {
                    // IOException subclasses are tagged "network"; every other throwable is tagged
                    // "unknown".
                    val debug = "[${""}] ${throwable.message ?: throwable::class.java.simpleName}"
                    ApiErrorEvents.notify(
                        ApiErrorReport(
                            requestName = "",
                            modelName = null,
                            field = null,
                            expected = null,
                            actual = null,
                            statusCode = null,
                            userMessage = "接口请求失败",
                            debugMessage = debug,
                            requestId = null,
                            errorType = if (throwable is IOException) "network" else "unknown",
                            silent = false
                        )
                    )
                    ApiResult.Exception(throwable)
                }
            }
        }
    }
}
