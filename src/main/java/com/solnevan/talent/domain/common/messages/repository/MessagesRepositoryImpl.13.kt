package com.solnevan.talent.domain.common.messages.repository

import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.isAuthenticationErrorCode
import com.solnevan.talent.core.network.isKnownResponseCode
import com.solnevan.talent.core.network.map
import com.solnevan.talent.core.network.parseJsonDataException
import com.solnevan.talent.domain.common.messages.model.InterviewContactItem
import com.solnevan.talent.domain.common.messages.model.InterviewContactListData
import com.squareup.moshi.JsonDataException
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Each call returns an ApiResult instead of throwing, except on cancellation, and reports every
 * non-success outcome through ApiErrorEvents.
 */
@Singleton
class MessagesRepositoryImpl @Inject constructor(
    private val api: MessagesApi
) : MessagesRepository {

    override suspend fun getInterviewContacts(companyId: Int): ApiResult<List<InterviewContactItem>> =
        try {
            val map = buildMap<String, Any> {
                // Zero or negative companyId leaves company_id out of the request entirely.
                if (companyId > 0) put("company_id", companyId)
            }
            val response = api.getInterviewContacts(map)
            if (response.code == 200) {
                // A null payload becomes EmptyData before the cast; if that cast fails, the
                // ClassCastException is handled by the Throwable branch and reported as "unknown".
                val data = response.data ?: EmptyData()
                ApiResult.Success(data as InterviewContactListData)
            } else {
                // An authentication code fires both the unauthorized event and the general error
                // report below, not one instead of the other.
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                // A code outside the known set is flagged as a contract break with "unknown_code";
                // a known non-200 code gets plain "unknown".
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        pathName = "interview/contact/list",
                        code = response.code,
                        userMessage = response.message.ifBlank { "请求失败" },
                        detail = "[interview/contact/list] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorCode = if (isKnownResponseCode(response.code)) "unknown" else "unknown_code",
                        isContractAbnormal = !isKnownResponseCode(response.code),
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
        } catch (e: JsonDataException) {
            // This branch must stay above the Throwable catch, or decode failures would lose their
            // field, expected and actual details. Empty parts are left out of the detail text
            // only.
            val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
            val msg = buildString {
                append("[interview/contact/list] 字段解析失败")
                append(" model=InterviewContactListData")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    pathName = "interview/contact/list",
                    modelName = "InterviewContactListData",
                    field = field,
                    expected = expected,
                    actual = actual,
                    userMessage = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    detail = msg,
                    errorCode = "json_decode",
                    isContractAbnormal = true,
                    silent = false
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Coroutine cancellation must not be reported or turned into a result, so it is
            // rethrown before the catch-all handling; swallowing it here would keep a cancelled
            // caller running.
            if (e is CancellationException) throw e
            val detail = "[interview/contact/list] ${e.message ?: e.javaClass.simpleName}"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    pathName = "interview/contact/list",
                    userMessage = "接口请求失败",
                    detail = detail,
                    errorCode = if (e is IOException) "network" else "unknown",
                    silent = false
                )
            )
            ApiResult.Exception(e)
        }.map { it.list }

    override suspend fun saveInterviewContact(
        id: Int?,
        contactName: String,
        contactMobile: String,
        contactRole: String,
        companyId: Int
    ): ApiResult<InterviewContactItem> =
        try {
            val map = buildMap<String, Any> {
                // A null, zero or negative id is not sent, so the request carries no id.
                id?.takeIf { it > 0 }?.let { put("id", it) }
                if (companyId > 0) put("company_id", companyId)
                // Name and mobile are always sent, trimmed, even when that leaves them empty.
                put("contact_name", contactName.trim())
                put("contact_mobile", contactMobile.trim())
                // Role is sent only when something remains after trimming.
                contactRole.trim().takeIf { it.isNotEmpty() }?.let { put("contact_role", it) }
            }
            val response = api.saveInterviewContact(map)
            // Only 200 counts as success; any other code, including other 2xx, goes to the error
            // path.
            if (response.code == 200) {
                val data = response.data ?: EmptyData()
                ApiResult.Success(data as InterviewContactItem)
            } else {
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        pathName = "interview/contact/save",
                        code = response.code,
                        userMessage = response.message.ifBlank { "请求失败" },
                        detail = "[interview/contact/save] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorCode = if (isKnownResponseCode(response.code)) "unknown" else "unknown_code",
                        isContractAbnormal = !isKnownResponseCode(response.code),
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
        } catch (e: JsonDataException) {
            val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
            val msg = buildString {
                append("[interview/contact/save] 字段解析失败")
                append(" model=InterviewContactItem")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    pathName = "interview/contact/save",
                    modelName = "InterviewContactItem",
                    field = field,
                    expected = expected,
                    actual = actual,
                    userMessage = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    detail = msg,
                    errorCode = "json_decode",
                    isContractAbnormal = true,
                    silent = false
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            val detail = "[interview/contact/save] ${e.message ?: e.javaClass.simpleName}"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    pathName = "interview/contact/save",
                    userMessage = "接口请求失败",
                    detail = detail,
                    errorCode = if (e is IOException) "network" else "unknown",
                    silent = false
                )
            )
            ApiResult.Exception(e)
        }

}
