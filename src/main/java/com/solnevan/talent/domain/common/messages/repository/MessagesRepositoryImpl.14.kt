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
import com.squareup.moshi.JsonDataException
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

// Each call maps the API response or failure to an ApiResult and reports
// non-success outcomes to ApiErrorEvents.
@Singleton
class MessagesRepositoryImpl @Inject constructor(
    private val api: MessagesApi,
) : MessagesRepository {

    override suspend fun getInterviewDetail(interviewId: Int, companyId: Int): ApiResult<InterviewDetailData> {
        val serviceName = ""
        return try {
            val body = buildMap {
                put("interview_id", interviewId)
                // company_id is omitted when zero or negative, so the request then carries only
                // interview_id.
                if (companyId > 0) {
                    put("company_id", companyId)
                }
            }
            val response = api.getInterviewDetail(body)
            // Only code 200 counts as success. Any other code, including other 2xx values, takes
            // the error path.
            if (response.code == 200) {
                ApiResult.Success((response.data ?: EmptyData()) as InterviewDetailData)
            } else {
                // Authentication codes are broadcast before the generic error report, and the call
                // still returns an Error result.
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                // The fallback applies only to the user-facing text. The diagnostic line and the
                // returned Error keep the raw message, even when blank.
                val message = response.message.ifBlank { "请求失败" }
                val diag = "[$serviceName] code=${response.code} message=${response.message}"
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        service = serviceName,
                        code = response.code,
                        userMessage = message,
                        diagnosticMessage = diag,
                        requestId = response.requestId,
                        errorType = if (isKnownResponseCode(response.code)) "unknown" else "unknown_code",
                        isKnownErrorModel = !isKnownResponseCode(response.code),
                        silent = false,
                    )
                )
                ApiResult.Error(
                    code = response.code,
                    message = response.message,
                    requestId = response.requestId,
                    action = response.action,
                    retryAfter = response.retryAfter,
                )
            }
        } catch (e: JsonDataException) {
            // Only Moshi shape or type mismatches land here. This catch must stay above the
            // Throwable catch, or these would be reported as generic failures. A null exception
            // message is parsed as an empty string.
            val (field, expected, actual) = parseJsonDataException(e.message ?: "")
            val diag = buildString {
                append("[$serviceName] 字段解析失败")
                append(" model=InterviewDetailData")
                // Empty parts are left out of the diagnostic line, but the user message below
                // interpolates all three whatever their value.
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    service = serviceName,
                    userMessage = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    diagnosticMessage = diag,
                    errorType = "json_decode",
                    isKnownErrorModel = true,
                    fieldMismatchModel = "InterviewDetailData",
                    fieldMismatchField = field,
                    fieldMismatchExpected = expected,
                    fieldMismatchActual = actual,
                    silent = false,
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Cancellation is rethrown rather than reported so that coroutine cancellation still
            // propagates. The class is the one Kotlin's coroutine CancellationException aliases on
            // the JVM.
            if (e is CancellationException) throw e
            // Exceptions without a message fall back to their simple class name, so the diagnostic
            // is never just the service prefix.
            val msg = e.message ?: e.javaClass.simpleName
            val diag = "[$serviceName] $msg"
            // IOException and its subclasses are tagged as network failures. Everything else
            // reaching this point is tagged unknown.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    service = serviceName,
                    userMessage = "接口请求失败",
                    diagnosticMessage = diag,
                    errorType = if (e is IOException) "network" else "unknown",
                    silent = false,
                )
            )
            ApiResult.Exception(e)
        }
    }

    override suspend fun submitInterviewNoShowComplaint(interviewId: Int, reason: String?): ApiResult<EmptyData> {
        val serviceName = ""
        return try {
            // Unlike feedbackInterview, the reason goes out untrimmed and the key is present even
            // when the value is null.
            val response = api.submitInterviewNoShowComplaint(
                mapOf(
                    "interview_id" to interviewId,
                    "reason" to reason,
                )
            )
            if (response.code == 200) {
                // A response without data still succeeds, with a fresh EmptyData in its place.
                ApiResult.Success((response.data ?: EmptyData()) as EmptyData)
            } else {
                // Same authentication broadcast as in getInterviewDetail, ahead of the generic
                // report.
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                val message = response.message.ifBlank { "请求失败" }
                val diag = "[$serviceName] code=${response.code} message=${response.message}"
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        service = serviceName,
                        code = response.code,
                        userMessage = message,
                        diagnosticMessage = diag,
                        requestId = response.requestId,
                        errorType = if (isKnownResponseCode(response.code)) "unknown" else "unknown_code",
                        isKnownErrorModel = !isKnownResponseCode(response.code),
                        silent = false,
                    )
                )
                ApiResult.Error(
                    code = response.code,
                    message = response.message,
                    requestId = response.requestId,
                    action = response.action,
                    retryAfter = response.retryAfter,
                )
            }
        } catch (e: JsonDataException) {
            // Same mapping as in getInterviewDetail, with EmptyData as the model named in the
            // report.
            val (field, expected, actual) = parseJsonDataException(e.message ?: "")
            val diag = buildString {
                append("[$serviceName] 字段解析失败")
                append(" model=EmptyData")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    service = serviceName,
                    userMessage = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    diagnosticMessage = diag,
                    errorType = "json_decode",
                    isKnownErrorModel = true,
                    fieldMismatchModel = "EmptyData",
                    fieldMismatchField = field,
                    fieldMismatchExpected = expected,
                    fieldMismatchActual = actual,
                    silent = false,
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Rethrown for the same reason as in getInterviewDetail: cancellation must not be
            // reported or wrapped.
            if (e is CancellationException) throw e
            val msg = e.message ?: e.javaClass.simpleName
            val diag = "[$serviceName] $msg"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    service = serviceName,
                    userMessage = "接口请求失败",
                    diagnosticMessage = diag,
                    errorType = if (e is IOException) "network" else "unknown",
                    silent = false,
                )
            )
            ApiResult.Exception(e)
        }
    }

    override suspend fun feedbackInterview(interviewId: Int, feedback: Int, reason: String?): ApiResult<EmptyData> {
        val serviceName = ""
        return try {
            val body = buildMap {
                put("interview_id", interviewId)
                put("feedback", feedback)
                // Null, empty and whitespace-only reasons all drop the feedback_reason key.
                // Otherwise the trimmed text is sent, e.g. "  late " becomes "late".
                val normalizedReason = reason?.trim().orEmpty()
                if (normalizedReason.isNotEmpty()) {
                    put("feedback_reason", normalizedReason)
                }
            }
            val response = api.feedbackInterview(body)
            if (response.code == 200) {
                ApiResult.Success((response.data ?: EmptyData()) as EmptyData)
            } else {
                // Same authentication broadcast as in getInterviewDetail, ahead of the generic
                // report.
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                val message = response.message.ifBlank { "请求失败" }
                val diag = "[$serviceName] code=${response.code} message=${response.message}"
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        service = serviceName,
                        code = response.code,
                        userMessage = message,
                        diagnosticMessage = diag,
                        requestId = response.requestId,
                        errorType = if (isKnownResponseCode(response.code)) "unknown" else "unknown_code",
                        isKnownErrorModel = !isKnownResponseCode(response.code),
                        silent = false,
                    )
                )
                ApiResult.Error(
                    code = response.code,
                    message = response.message,
                    requestId = response.requestId,
                    action = response.action,
                    retryAfter = response.retryAfter,
                )
            }
        } catch (e: JsonDataException) {
            // Same mapping as in getInterviewDetail, with EmptyData as the model named in the
            // report.
            val (field, expected, actual) = parseJsonDataException(e.message ?: "")
            val diag = buildString {
                append("[$serviceName] 字段解析失败")
                append(" model=EmptyData")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    service = serviceName,
                    userMessage = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    diagnosticMessage = diag,
                    errorType = "json_decode",
                    isKnownErrorModel = true,
                    fieldMismatchModel = "EmptyData",
                    fieldMismatchField = field,
                    fieldMismatchExpected = expected,
                    fieldMismatchActual = actual,
                    silent = false,
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Rethrown for the same reason as in getInterviewDetail: cancellation must not be
            // reported or wrapped.
            if (e is CancellationException) throw e
            val msg = e.message ?: e.javaClass.simpleName
            val diag = "[$serviceName] $msg"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    service = serviceName,
                    userMessage = "接口请求失败",
                    diagnosticMessage = diag,
                    errorType = if (e is IOException) "network" else "unknown",
                    silent = false,
                )
            )
            ApiResult.Exception(e)
        }
    }

}
