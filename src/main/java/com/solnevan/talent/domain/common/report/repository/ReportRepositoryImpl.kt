/*
 * Sends a report to the job, user or company endpoint and turns the outcome into an ApiResult. A
 * shared body is built first and then extended with a target-specific id key. The response goes
 * through handleResponse, while thrown errors go to jsonDecodeResult or exceptionResult. Each
 * failure path publishes an ApiErrorReport through ApiErrorEvents before returning, and
 * authentication codes also notify AuthEvents.
 */
package com.solnevan.talent.domain.common.report.repository

import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.isAuthenticationErrorCode
import com.solnevan.talent.core.network.isKnownResponseCode
import com.solnevan.talent.core.network.parseJsonDataException
import com.squareup.moshi.JsonDataException
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class ReportRepositoryImpl @Inject constructor(
    private val api: ReportApi
) : ReportRepository {
    override suspend fun report(
        targetType: String,
        targetId: Int,
        reasonCode: String,
        reasonDetail: String?
    ): ApiResult<EmptyData> {
        val tag = ""
        return try {
            val baseBody: Map<String, Any?> = buildMap {
                put("reason_code", reasonCode)
                // Detail is trimmed and left out when nothing remains: "  " adds no key, while "
                // spam " is stored as "spam".
                reasonDetail?.trim()?.takeIf { it.isNotEmpty() }?.let { put("reason_detail", it) }
            }
            // Any type other than "job" or "user", including misspellings, goes to the company
            // endpoint.
            when (targetType) {
                "job" -> {
                    // Map plus pair yields a new map holding reason_code, the optional
                    // reason_detail and job_id.
                    val body = baseBody + ("job_id" to targetId)
                    api.reportJob(body).handleResponse(tag)
                }

                "user" -> {
                    val body = baseBody + ("user_id" to targetId)
                    api.reportUser(body).handleResponse(tag)
                }

                else -> {
                    val body = baseBody + ("company_id" to targetId)
                    api.reportCompany(body).handleResponse(tag)
                }
            }
        } catch (e: JsonDataException) {
            jsonDecodeResult(e, tag)
        } catch (t: Throwable) {
            exceptionResult(t, tag)
        }
    }

    private fun BaseResponse<EmptyData>.handleResponse(tag: String): ApiResult<EmptyData> {
        // Only code 200 counts as success; a null payload is replaced with a fresh EmptyData.
        if (code == 200) {
            return ApiResult.Success(data ?: EmptyData())
        }
        // An authentication code still falls through to the error report and the Error result
        // below.
        if (code.isAuthenticationErrorCode()) {
            AuthEvents.notifyUnauthorized(code)
        }
        // The fallback text is used only in the report; the returned Error keeps the raw message.
        val safeMessage = message.ifBlank { "请求失败" }
        val logMsg = "[$tag] code=$code message=$message"
        // Recognised non-200 codes are labelled "unknown", others "unknown_code", and only the
        // latter are flagged as contract failures.
        val errorCode = if (code.isKnownResponseCode()) {
            "unknown"
        } else {
            "unknown_code"
        }
        ApiErrorEvents.notify(
            ApiErrorReport(
                endpoint = tag,
                code = code,
                message = safeMessage,
                technicalMessage = logMsg,
                requestId = requestId,
                errorKind = errorCode,
                isContractFailure = !code.isKnownResponseCode(),
                reportOnly = false
            )
        )
        return ApiResult.Error(code, message, requestId, action, retryAfter)
    }

    private fun exceptionResult(throwable: Throwable, tag: String): ApiResult<EmptyData> {
        // Rethrowing keeps coroutine cancellation propagating instead of turning it into an
        // ApiResult.
        if (throwable is CancellationException) {
            throw throwable
        }
        ApiErrorEvents.notify(
            ApiErrorReport(
                endpoint = tag,
                code = null,
                message = "接口请求失败",
                technicalMessage = "[$tag] ${throwable.message ?: throwable.javaClass.simpleName}",
                requestId = null,
                errorKind = if (throwable is IOException) "network" else "unknown",
                reportOnly = false
            )
        )
        return ApiResult.Exception(throwable)
    }

    private fun jsonDecodeResult(exception: JsonDataException, tag: String): ApiResult<EmptyData> {
        // Each of the three parsed parts may be empty; empty parts are left out of the log line,
        // so three empty strings yield only the tag, message and model.
        val (field, expectedType, actualType) = parseJsonDataException(exception.message.orEmpty())
        val logLine = buildString {
            append("[$tag] 字段解析失败")
            append(" model=EmptyData")
            if (field.isNotEmpty()) append(" field=").append(field)
            if (expectedType.isNotEmpty()) append(" expected=").append(expectedType)
            if (actualType.isNotEmpty()) append(" actual=").append(actualType)
        }
        ApiErrorEvents.notify(
            ApiErrorReport(
                endpoint = tag,
                modelName = "EmptyData",
                fieldPath = field,
                expected = expectedType,
                actual = actualType,
                code = null,
                message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expectedType 实际 $actualType",
                technicalMessage = logLine,
                requestId = null,
                errorKind = "json_decode",
                isContractFailure = true,
                reportOnly = false
            )
        )
        // Decoding failures come back as Exception rather than Error, because no response code is
        // available.
        return ApiResult.Exception(exception)
    }
}
