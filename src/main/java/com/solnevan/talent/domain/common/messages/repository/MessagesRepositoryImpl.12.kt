package com.solnevan.talent.domain.common.messages.repository

import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.PageData
import com.solnevan.talent.core.network.isAuthenticationErrorCode
import com.solnevan.talent.core.network.isKnownResponseCode
import com.solnevan.talent.core.network.map
import com.solnevan.talent.core.network.parseJsonDataException
import com.solnevan.talent.domain.common.messages.model.ChatDeliveryOption
import com.solnevan.talent.domain.common.messages.model.InterviewCreateResult
import com.squareup.moshi.JsonDataException
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Singleton repository for message-related calls; each method turns the API response or thrown
 * exception into an ApiResult and reports every failure through ApiErrorEvents.
 */
@Singleton
class MessagesRepositoryImpl @Inject constructor(
    private val api: MessagesApi
) : MessagesRepository {

    /**
     * Fetches only the first page of 50 applications, so a matching application beyond that page
     * yields a null success.
     */
    override suspend fun getLatestApplicationForResume(resumeId: Int): ApiResult<ChatDeliveryOption?> {
        val reqId = ""
        val debugInfo = false
        val result: ApiResult<PageData<ChatDeliveryOption>> = try {
            val response = api.getRecruiterApplications(mapOf("page" to 1, "page_size" to 50))
            // Only code 200 counts as success; any other code, including other 2xx values, takes
            // the error path.
            if (response.code == 200) {
                // A missing payload falls back to EmptyData before the cast
                @Suppress("UNCHECKED_CAST")
                val page = (response.data ?: EmptyData()) as PageData<ChatDeliveryOption>
                ApiResult.Success(page)
            } else {
                // Authentication codes raise the unauthorized event and are still reported and
                // returned as an Error below.
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        reqId,
                        httpStatus = response.code,
                        userMessage = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[$reqId] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorType = if (isKnownResponseCode(response.code)) "unknown" else "unknown_code",
                        isUnknownCode = !isKnownResponseCode(response.code),
                        debugInfo = debugInfo,
                    )
                )
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (e: JsonDataException) {
            val (fieldName, expectedType, actualType) = parseJsonDataException(e.message ?: "")
            val rawBriefRes = buildString {
                append("[$reqId] 字段解析失败")
                append(" model=PageData")
                // Empty parts are left out, e.g. an empty actualType gives "... model=PageData
                // field=x expected=INT".
                if (fieldName.isNotEmpty()) append(" field=$fieldName")
                if (expectedType.isNotEmpty()) append(" expected=$expectedType")
                if (actualType.isNotEmpty()) append(" actual=$actualType")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    reqId, "PageData", fieldName, expectedType, actualType,
                    userMessage = "接口数据解析失败：字段 $fieldName 类型不匹配，期望 $expectedType 实际 $actualType",
                    technicalMessage = rawBriefRes,
                    errorType = "json_decode",
                    isUnknownCode = true,
                    debugInfo = debugInfo,
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Rethrown so coroutine cancellation propagates instead of being reported and returned
            // as a failure.
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(
                ApiErrorReport(
                    reqId,
                    userMessage = "接口请求失败",
                    technicalMessage = "[$reqId] ${e.message ?: e.javaClass.simpleName}",
                    errorType = if (e is IOException) "network" else "unknown",
                    debugInfo = debugInfo,
                )
            )
            ApiResult.Exception(e)
        }
        // A successful page becomes the first entry whose resumeId matches, or null when none
        // does.
        return result.map { page ->
            page.list.firstOrNull { it.resumeId == resumeId }
        }
    }

    /**
     * 创建面试。
     */
    override suspend fun createInterview(
        conversationId: Int,
        jobId: Int,
        applicationId: Int,
        companyId: Int,
        interviewTime: Long,
        interviewType: Int,
        interviewAddress: String?,
        contactName: String?,
        contactMobile: String?,
        remark: String?
    ): ApiResult<InterviewCreateResult> {
        val reqId = ""
        val debugInfo = false
        return try {
            val data = mutableMapOf<String, Any?>().apply {
                put("conversation_id", conversationId)
                // Non-positive ids are omitted, so jobId = 0 sends no "job_id" key at all.
                if (jobId > 0) put("job_id", jobId)
                if (applicationId > 0) put("application_id", applicationId)
                if (companyId > 0) put("company_id", companyId)
                put("interview_time", interviewTime)
                put("interview_type", interviewType)
                // Contact fields are always put, even when null, unlike address and remark below.
                put("contact_name", contactName)
                put("contact_mobile", contactMobile)
                // Whitespace-only text is dropped; "  Room 3  " is sent as "Room 3".
                interviewAddress?.trim()?.takeIf { it.isNotEmpty() }?.let { put("interview_address", it) }
                remark?.trim()?.takeIf { it.isNotEmpty() }?.let { put("remark", it) }
            }
            val response = api.createInterview(data)
            if (response.code == 200) {
                // A missing payload falls back to EmptyData before the cast
                val page = (response.data ?: EmptyData()) as InterviewCreateResult
                ApiResult.Success(page)
            } else {
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        reqId,
                        httpStatus = response.code,
                        userMessage = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[$reqId] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorType = if (isKnownResponseCode(response.code)) "unknown" else "unknown_code",
                        isUnknownCode = !isKnownResponseCode(response.code),
                        debugInfo = debugInfo,
                    )
                )
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (e: JsonDataException) {
            val (fieldName, expectedType, actualType) = parseJsonDataException(e.message ?: "")
            val rawBriefRes = buildString {
                append("[$reqId] 字段解析失败")
                append(" model=InterviewCreateResult")
                if (fieldName.isNotEmpty()) append(" field=$fieldName")
                if (expectedType.isNotEmpty()) append(" expected=$expectedType")
                if (actualType.isNotEmpty()) append(" actual=$actualType")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    reqId, "InterviewCreateResult", fieldName, expectedType, actualType,
                    userMessage = "接口数据解析失败：字段 $fieldName 类型不匹配，期望 $expectedType 实际 $actualType",
                    technicalMessage = rawBriefRes,
                    errorType = "json_decode",
                    isUnknownCode = true,
                    debugInfo = debugInfo,
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Cancellation must not be swallowed here either, or a cancelled caller would receive
            // an Exception result.
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(
                ApiErrorReport(
                    reqId,
                    userMessage = "接口请求失败",
                    technicalMessage = "[$reqId] ${e.message ?: e.javaClass.simpleName}",
                    errorType = if (e is IOException) "network" else "unknown",
                    debugInfo = debugInfo,
                )
            )
            ApiResult.Exception(e)
        }
    }

}
