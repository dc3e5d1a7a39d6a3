package com.solnevan.talent.domain.common.messages.repository

import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.isAuthenticationErrorCode
import com.solnevan.talent.core.network.isKnownResponseCode
import com.solnevan.talent.core.network.parseJsonDataException
import com.solnevan.talent.domain.common.messages.model.FileResumeAskDetail
import com.squareup.moshi.JsonDataException
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

// Each call maps the response or any failure onto an ApiResult and reports errors to ApiErrorEvents.

@Singleton
class MessagesRepositoryImpl @Inject constructor(
    private val api: MessagesApi,
) : MessagesRepository {
    override suspend fun getFileResumeAskDetail(logId: Int): ApiResult<FileResumeAskDetail> {
        val diagnostic = ""
        // silent is passed through on every report from this call; the reporting side decides what
        // it changes.
        val silent = false
        return try {
            val response = api.getFileResumeAskDetail(mapOf("id" to logId))
            // Only an exact 200 in the response body counts as success. Any other value, including
            // other 2xx codes, takes the error path.
            if (response.code == 200) {
                ApiResult.Success((response.data ?: EmptyData()) as FileResumeAskDetail)
            } else {
                // The auth notification is in addition to the error report and result below, not
                // instead of them, so callers still get an Error for an unauthorized call.
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                // An unrecognised code is flagged as unexpected and tagged "unknown_code". A
                // recognised one is still reported, tagged "unknown".
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        diagnostic = diagnostic,
                        code = response.code,
                        userMessage = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[$diagnostic] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (isKnownResponseCode(response.code)) "unknown" else "unknown_code",
                        unexpected = !isKnownResponseCode(response.code),
                        silent = silent,
                    ),
                )
                // The server's action and retryAfter are passed through unchanged so callers can
                // decide how to react or when to retry.
                ApiResult.Error(
                    code = response.code,
                    message = response.message,
                    requestId = response.requestId,
                    action = response.action,
                    retryAfter = response.retryAfter,
                )
            }
        } catch (exception: JsonDataException) {
            // Any of field, expected or actual may come back empty. The technical text drops empty
            // parts, but the user message below interpolates all three regardless.
            val (field, expected, actual) = parseJsonDataException(exception.message ?: "")
            val technical = buildString {
                append("[$diagnostic] 字段解析失败")
                append(" model=FileResumeAskDetail")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    diagnostic = diagnostic,
                    userMessage = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = technical,
                    errorKind = "json_decode",
                    unexpected = true,
                    model = "FileResumeAskDetail",
                    field = field,
                    expected = expected,
                    actual = actual,
                    silent = silent,
                ),
            )
            ApiResult.Exception(exception)
        } catch (throwable: Throwable) {
            // Rethrown before any report so a cancelled coroutine stays cancelled and is never
            // surfaced as a request failure. This works because the coroutine cancellation type is
            // this same java.util.concurrent class.
            if (throwable is CancellationException) throw throwable
            ApiErrorEvents.notify(
                ApiErrorReport(
                    diagnostic = diagnostic,
                    userMessage = "接口请求失败",
                    technicalMessage = "[$diagnostic] ${throwable.message ?: throwable.javaClass.simpleName}",
                    errorKind = if (throwable is IOException) "network" else "unknown",
                    silent = silent,
                ),
            )
            // No code or requestId is available here because no response was read. IOException is
            // tagged "network" and every other throwable "unknown".
            ApiResult.Exception(throwable)
        }
    }

    override suspend fun respondToFileResumeAsk(
        logId: Int,
        agreeType: Int,
        attachmentId: Int,
    ): ApiResult<FileResumeAskDetail> {
        val diagnostic = ""
        val silent = false
        return try {
            // The request keys here are log_id, agree_type and attachment_id, unlike the single
            // "id" key used by getFileResumeAskDetail.
            val response = api.respondToFileResumeAsk(
                mapOf(
                    "log_id" to logId,
                    "agree_type" to agreeType,
                    "attachment_id" to attachmentId,
                ),
            )
            if (response.code == 200) {
                ApiResult.Success((response.data ?: EmptyData()) as FileResumeAskDetail)
            } else {
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        diagnostic = diagnostic,
                        code = response.code,
                        userMessage = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[$diagnostic] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (isKnownResponseCode(response.code)) "unknown" else "unknown_code",
                        unexpected = !isKnownResponseCode(response.code),
                        silent = silent,
                    ),
                )
                ApiResult.Error(
                    code = response.code,
                    message = response.message,
                    requestId = response.requestId,
                    action = response.action,
                    retryAfter = response.retryAfter,
                )
            }
        } catch (exception: JsonDataException) {
            // Declared before the Throwable catch on purpose: a decode failure must reach this
            // branch with its field details instead of the generic one below.
            val (field, expected, actual) = parseJsonDataException(exception.message ?: "")
            val technical = buildString {
                append("[$diagnostic] 字段解析失败")
                append(" model=FileResumeAskDetail")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    diagnostic = diagnostic,
                    userMessage = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = technical,
                    errorKind = "json_decode",
                    unexpected = true,
                    model = "FileResumeAskDetail",
                    field = field,
                    expected = expected,
                    actual = actual,
                    silent = silent,
                ),
            )
            ApiResult.Exception(exception)
        } catch (throwable: Throwable) {
            // Same cancellation rule as in getFileResumeAskDetail: rethrow before reporting.
            if (throwable is CancellationException) throw throwable
            ApiErrorEvents.notify(
                ApiErrorReport(
                    diagnostic = diagnostic,
                    userMessage = "接口请求失败",
                    technicalMessage = "[$diagnostic] ${throwable.message ?: throwable.javaClass.simpleName}",
                    errorKind = if (throwable is IOException) "network" else "unknown",
                    silent = silent,
                ),
            )
            ApiResult.Exception(throwable)
        }
    }

    override suspend fun updateApplicationStatus(
        applicationId: Int,
        status: String,
        feedback: String?,
    ): ApiResult<EmptyData> {
        val diagnostic = ""
        val silent = false
        return try {
            // Values are typed Any? so ids, status and optional feedback can share one body map.
            val body = buildMap<String, Any?> {
                put("application_id", applicationId)
                put("status", status)
                // Feedback is sent only when it has visible text, and is trimmed first. For
                // example, "  ok " is sent as "ok", while null, "" or "   " leave the key out of
                // the body entirely.
                if (!feedback.isNullOrBlank()) {
                    put("feedback", feedback.trim())
                }
            }
            val response = api.updateApplicationStatus(body)
            if (response.code == 200) {
                // On success a missing body becomes a fresh EmptyData, so Success never carries
                // null.
                ApiResult.Success(response.data ?: EmptyData())
            } else {
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        diagnostic = diagnostic,
                        code = response.code,
                        userMessage = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[$diagnostic] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (isKnownResponseCode(response.code)) "unknown" else "unknown_code",
                        unexpected = !isKnownResponseCode(response.code),
                        silent = silent,
                    ),
                )
                ApiResult.Error(
                    code = response.code,
                    message = response.message,
                    requestId = response.requestId,
                    action = response.action,
                    retryAfter = response.retryAfter,
                )
            }
        } catch (exception: JsonDataException) {
            // The model name here is EmptyData because this call decodes into EmptyData rather
            // than FileResumeAskDetail.
            val (field, expected, actual) = parseJsonDataException(exception.message ?: "")
            val technical = buildString {
                append("[$diagnostic] 字段解析失败")
                append(" model=EmptyData")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    diagnostic = diagnostic,
                    userMessage = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = technical,
                    errorKind = "json_decode",
                    unexpected = true,
                    model = "EmptyData",
                    field = field,
                    expected = expected,
                    actual = actual,
                    silent = silent,
                ),
            )
            ApiResult.Exception(exception)
        } catch (throwable: Throwable) {
            // Same cancellation rule as in getFileResumeAskDetail: rethrow before reporting.
            if (throwable is CancellationException) throw throwable
            ApiErrorEvents.notify(
                ApiErrorReport(
                    diagnostic = diagnostic,
                    userMessage = "接口请求失败",
                    technicalMessage = "[$diagnostic] ${throwable.message ?: throwable.javaClass.simpleName}",
                    errorKind = if (throwable is IOException) "network" else "unknown",
                    silent = silent,
                ),
            )
            ApiResult.Exception(throwable)
        }
    }
}
