package com.solnevan.talent.domain.common.messages.repository

import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.isAuthenticationErrorCode
import com.solnevan.talent.core.network.isKnownResponseCode
import com.solnevan.talent.core.network.parseJsonDataException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

// Maps each messages API call's response or failure to an ApiResult and
// reports errors through ApiErrorEvents.
@Singleton
class MessagesRepositoryImpl @Inject constructor(
    private val api: MessagesApi
) : MessagesRepository {

    /**
     * Deletes a candidate tag for a company. Server errors, decode failures and other throwables
     * all return a result and are each reported once; only cancellation escapes.
     */
    override suspend fun deleteCandidateTag(companyId: Int, tagId: Int): ApiResult<EmptyData> {
        // These calls report their errors under an empty API path.
        val apiPath = ""
        return try {
            val response = api.deleteCandidateTag(
                mapOf(
                    "company_id" to companyId,
                    "tag_id" to tagId
                )
            )

            when {
                // Only code 200 counts as success. A missing data field becomes an EmptyData, so
                // success never carries null.
                response.code == 200 -> ApiResult.Success(response.data ?: EmptyData())
                else -> {
                    // An authentication code triggers the unauthorized event in addition to the
                    // normal error report below, not instead of it.
                    if (response.code.isAuthenticationErrorCode()) {
                        AuthEvents.notifyUnauthorized(response.code)
                    }
                    ApiErrorEvents.notify(
                        ApiErrorReport(
                            apiPath = apiPath,
                            requestId = response.requestId,
                            code = response.code,
                            message = response.message.ifBlank { "请求失败" },
                            rawBody = "[$apiPath] code=${response.code} message=${response.message}",
                            errorType = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                            unknownCode = !response.code.isKnownResponseCode(),
                            silent = false
                        )
                    )
                    // The result keeps the server message as sent, even if blank; only the report
                    // above falls back to a default text.
                    ApiResult.Error(
                        code = response.code,
                        message = response.message,
                        requestId = response.requestId,
                        action = response.action,
                        retryAfter = response.retryAfter
                    )
                }
            }
        } catch (jsonEx: com.squareup.moshi.JsonDataException) {
            // This catch must stay ahead of the Throwable catch, or decode failures would be
            // reported as generic failures. The parsed triple is field, expected type and actual
            // type. Empty parts are left out of rawBody but still appear in the user message.
            val parsed = parseJsonDataException(jsonEx.message.orEmpty())
            val rawBody = buildString {
                append("[${apiPath}] 字段解析失败")
                append(" model=EmptyData")
                if (parsed.first.isNotEmpty()) append(" field=${parsed.first}")
                if (parsed.second.isNotEmpty()) append(" expected=${parsed.second}")
                if (parsed.third.isNotEmpty()) append(" actual=${parsed.third}")
            }
            val userMessage = buildString {
                append("接口数据解析失败：字段 ")
                append(parsed.first)
                append(" 类型不匹配，期望 ")
                append(parsed.second)
                append(" 实际 ")
                append(parsed.third)
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    apiPath = apiPath,
                    modelName = "EmptyData",
                    fieldName = parsed.first,
                    expectedType = parsed.second,
                    actualType = parsed.third,
                    message = userMessage,
                    rawBody = rawBody,
                    errorType = "json_decode",
                    unknownCode = true,
                    silent = false
                )
            )
            ApiResult.Exception(jsonEx)
        } catch (e: Throwable) {
            // Cancellation is rethrown so that cancelling the calling coroutine still stops it,
            // rather than being reported as a failed request and returned as a result.
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(
                ApiErrorReport(
                    apiPath = apiPath,
                    message = "接口请求失败",
                    rawBody = "[${apiPath}] ${e.message ?: e.javaClass.simpleName}",
                    errorType = if (e is java.io.IOException) "network" else "unknown",
                    silent = false
                )
            )
            // In the report, IOException is classed as a network error and anything else as
            // unknown.
            ApiResult.Exception(e)
        }
    }

    /**
     * Same flow as deleteCandidateTag, sending only company_id.
     */
    override suspend fun unblockCompany(companyId: Int): ApiResult<EmptyData> {
        // These calls report their errors under an empty API path.
        val apiPath = ""
        return try {
            val response = api.unblockCompany(mapOf("company_id" to companyId))

            when {
                // Only code 200 counts as success. A null data field becomes an EmptyData.
                response.code == 200 -> ApiResult.Success(response.data ?: EmptyData())
                else -> {
                    if (response.code.isAuthenticationErrorCode()) {
                        AuthEvents.notifyUnauthorized(response.code)
                    }
                    ApiErrorEvents.notify(
                        ApiErrorReport(
                            apiPath = apiPath,
                            requestId = response.requestId,
                            code = response.code,
                            message = response.message.ifBlank { "请求失败" },
                            rawBody = "[$apiPath] code=${response.code} message=${response.message}",
                            errorType = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                            unknownCode = !response.code.isKnownResponseCode(),
                            silent = false
                        )
                    )
                    // The server message is kept as sent, even if blank.
                    ApiResult.Error(
                        code = response.code,
                        message = response.message,
                        requestId = response.requestId,
                        action = response.action,
                        retryAfter = response.retryAfter
                    )
                }
            }
        } catch (jsonEx: com.squareup.moshi.JsonDataException) {
            // This catch must stay before the Throwable catch. Empty parts of the parsed triple
            // are omitted only from rawBody.
            val parsed = parseJsonDataException(jsonEx.message.orEmpty())
            val rawBody = buildString {
                append("[${apiPath}] 字段解析失败")
                append(" model=EmptyData")
                if (parsed.first.isNotEmpty()) append(" field=${parsed.first}")
                if (parsed.second.isNotEmpty()) append(" expected=${parsed.second}")
                if (parsed.third.isNotEmpty()) append(" actual=${parsed.third}")
            }
            val userMessage = buildString {
                append("接口数据解析失败：字段 ")
                append(parsed.first)
                append(" 类型不匹配，期望 ")
                append(parsed.second)
                append(" 实际 ")
                append(parsed.third)
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    apiPath = apiPath,
                    modelName = "EmptyData",
                    fieldName = parsed.first,
                    expectedType = parsed.second,
                    actualType = parsed.third,
                    message = userMessage,
                    rawBody = rawBody,
                    errorType = "json_decode",
                    unknownCode = true,
                    silent = false
                )
            )
            ApiResult.Exception(jsonEx)
        } catch (e: Throwable) {
            // Rethrown for the same reason as in deleteCandidateTag, so cancellation is never
            // reported as a failed call.
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(
                ApiErrorReport(
                    apiPath = apiPath,
                    message = "接口请求失败",
                    rawBody = "[${apiPath}] ${e.message ?: e.javaClass.simpleName}",
                    errorType = if (e is java.io.IOException) "network" else "unknown",
                    silent = false
                )
            )
            ApiResult.Exception(e)
        }
    }
}
