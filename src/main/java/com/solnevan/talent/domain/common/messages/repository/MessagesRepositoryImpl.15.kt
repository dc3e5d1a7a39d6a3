package com.solnevan.talent.domain.common.messages.repository

import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.isAuthenticationErrorCode
import com.solnevan.talent.core.network.isKnownResponseCode
import com.solnevan.talent.core.network.parseJsonDataException
import com.solnevan.talent.domain.common.messages.model.InterviewDetailData
import com.solnevan.talent.domain.common.messages.model.OfferInfo
import com.squareup.moshi.JsonDataException
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Every call here turns its outcome into an ApiResult and lets no exception escape except
 * coroutine cancellation. Each failure is also reported through ApiErrorEvents before the result
 * is returned.
 */
@Singleton
class MessagesRepositoryImpl @Inject constructor(
    private val api: MessagesApi
) : MessagesRepository {

    override suspend fun getOfferInfo(offerId: Int): ApiResult<OfferInfo> {
        val apiPath = ""
        return try {
            val response = api.getOfferInfo(mapOf("offer_id" to offerId))
            if (response.code == 200) {
                ApiResult.Success((response.data ?: EmptyData()) as OfferInfo)
            } else {
                // Authentication codes raise the unauthorized event and still fall through to the
                // general report below, so both fire for the same response.
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                // Known codes are reported with showToast off, which leaves the message to callers
                // through ApiResult.Error. Unrecognised codes get a toast and the category
                // "unknown_code".
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        apiPath = apiPath,
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        rawError = "[$apiPath] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        category = if (isKnownResponseCode(response.code)) "unknown" else "unknown_code",
                        showToast = !isKnownResponseCode(response.code),
                        silent = false
                    )
                )
                // action and retryAfter are passed through unchanged so callers can act on them.
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (e: JsonDataException) {
            // This handler must stay before the Throwable one so Moshi type mismatches get a
            // field-level report. If the order were swapped, they would fall into the generic
            // branch.
            val (fieldName, expectedType, actualValue) = parseJsonDataException(e.message.orEmpty())
            // Parts the parser could not extract are left out. For example, in evaluateInterview
            // with only the field known, this builds "[interview/evaluate] 字段解析失败
            // model=InterviewDetailData field=score".
            val rawError = buildString {
                append("[$apiPath] 字段解析失败")
                append(" model=OfferInfo")
                if (fieldName.isNotEmpty()) append(" field=$fieldName")
                if (expectedType.isNotEmpty()) append(" expected=$expectedType")
                if (actualValue.isNotEmpty()) append(" actual=$actualValue")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    apiPath = apiPath,
                    model = "OfferInfo",
                    fieldName = fieldName,
                    expectedType = expectedType,
                    actualValue = actualValue,
                    message = "接口数据解析失败：字段 $fieldName 类型不匹配，期望 $expectedType 实际 $actualValue",
                    rawError = rawError,
                    category = "json_decode",
                    showToast = true,
                    silent = false
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Coroutine cancellation arrives as a CancellationException. Rethrowing it keeps the
            // caller's cancellation working instead of turning it into an error result and a
            // report.
            if (e is CancellationException) throw e
            // IOException failures are tagged "network" and anything else "unknown". No code or
            // requestId is reported because no response arrived.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    apiPath = apiPath,
                    message = "接口请求失败",
                    rawError = "[$apiPath] ${e.message ?: e.javaClass.simpleName}",
                    category = if (e is IOException) "network" else "unknown",
                    silent = false
                )
            )
            ApiResult.Exception(e)
        }
    }

    /**
     * This reuses the getOfferInfo endpoint, keyed by interview instead of by offer.
     */
    override suspend fun getOfferPreview(interviewId: Int, companyId: Int): ApiResult<OfferInfo> {
        val apiPath = ""
        return try {
            val response = api.getOfferInfo(buildMap {
                put("interview_id", interviewId)
                // company_id is sent only when it is positive. A value of 0 or a negative id
                // leaves the key out.
                if (companyId > 0) put("company_id", companyId)
            })
            if (response.code == 200) {
                ApiResult.Success((response.data ?: EmptyData()) as OfferInfo)
            } else {
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        apiPath = apiPath,
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        rawError = "[$apiPath] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        category = if (isKnownResponseCode(response.code)) "unknown" else "unknown_code",
                        showToast = !isKnownResponseCode(response.code),
                        silent = false
                    )
                )
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (e: JsonDataException) {
            val (fieldName, expectedType, actualValue) = parseJsonDataException(e.message.orEmpty())
            val rawError = buildString {
                append("[$apiPath] 字段解析失败")
                append(" model=OfferInfo")
                if (fieldName.isNotEmpty()) append(" field=$fieldName")
                if (expectedType.isNotEmpty()) append(" expected=$expectedType")
                if (actualValue.isNotEmpty()) append(" actual=$actualValue")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    apiPath = apiPath,
                    model = "OfferInfo",
                    fieldName = fieldName,
                    expectedType = expectedType,
                    actualValue = actualValue,
                    message = "接口数据解析失败：字段 $fieldName 类型不匹配，期望 $expectedType 实际 $actualValue",
                    rawError = rawError,
                    category = "json_decode",
                    showToast = true,
                    silent = false
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(
                ApiErrorReport(
                    apiPath = apiPath,
                    message = "接口请求失败",
                    rawError = "[$apiPath] ${e.message ?: e.javaClass.simpleName}",
                    category = if (e is IOException) "network" else "unknown",
                    silent = false
                )
            )
            ApiResult.Exception(e)
        }
    }

    override suspend fun evaluateInterview(
        interviewId: Int,
        score: Int,
        content: String
    ): ApiResult<InterviewDetailData> {
        val apiPath = "interview/evaluate"
        return try {
            // interview_id and score are always sent as given. Only content is optional.
            val response = api.evaluateInterview(buildMap {
                put("interview_id", interviewId)
                put("score", score)
                // Content is trimmed and sent only if something remains. "  good " is sent as
                // "good", while "   " or "" leaves the key out, so only interview_id and score go.
                content.trim()
                    .takeIf { it.isNotEmpty() }
                    ?.let { put("content", it) }
            })
            if (response.code == 200) {
                ApiResult.Success((response.data ?: EmptyData()) as InterviewDetailData)
            } else {
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        apiPath = apiPath,
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        rawError = "[$apiPath] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        category = if (isKnownResponseCode(response.code)) "unknown" else "unknown_code",
                        showToast = !isKnownResponseCode(response.code),
                        silent = false
                    )
                )
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (e: JsonDataException) {
            val (fieldName, expectedType, actualValue) = parseJsonDataException(e.message.orEmpty())
            val rawError = buildString {
                append("[$apiPath] 字段解析失败")
                append(" model=InterviewDetailData")
                if (fieldName.isNotEmpty()) append(" field=$fieldName")
                if (expectedType.isNotEmpty()) append(" expected=$expectedType")
                if (actualValue.isNotEmpty()) append(" actual=$actualValue")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    apiPath = apiPath,
                    model = "InterviewDetailData",
                    fieldName = fieldName,
                    expectedType = expectedType,
                    actualValue = actualValue,
                    message = "接口数据解析失败：字段 $fieldName 类型不匹配，期望 $expectedType 实际 $actualValue",
                    rawError = rawError,
                    category = "json_decode",
                    showToast = true,
                    silent = false
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(
                ApiErrorReport(
                    apiPath = apiPath,
                    message = "接口请求失败",
                    rawError = "[$apiPath] ${e.message ?: e.javaClass.simpleName}",
                    category = if (e is IOException) "network" else "unknown",
                    silent = false
                )
            )
            ApiResult.Exception(e)
        }
    }
}
