package com.solnevan.talent.domain.common.messages.repository

import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.isAuthenticationErrorCode
import com.solnevan.talent.core.network.isKnownResponseCode
import com.solnevan.talent.core.network.parseJsonDataException
import com.solnevan.talent.domain.common.im.card.CardAvatarRequest
import com.solnevan.talent.domain.common.im.card.CardAvatarResult
import com.solnevan.talent.domain.common.messages.model.ConversationItem
import com.solnevan.talent.domain.common.messages.model.ConversationListData
import com.squareup.moshi.JsonDataException
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 消息仓库实现。
 */
@Singleton
class MessagesRepositoryImpl @Inject constructor(
    private val api: MessagesApi
) : MessagesRepository {

    /**
     * Returns Success only for code 200, Error for any other server code, and Exception for
     * anything thrown. Every non-success path reports to ApiErrorEvents before returning, and
     * cancellation is rethrown instead of wrapped.
     */
    override suspend fun getConversationList(
        page: Int,
        pageSize: Int,
        role: String?,
        type: Int,
        companyId: Int,
        jobId: Int,
        sdkTargetIds: List<String>?,
        sdkAsSource: Boolean
    ): ApiResult<ConversationListData> {
        val tag = ""
        return try {
            val options = buildConversationListRequest(
                page = page,
                pageSize = pageSize,
                role = role,
                type = type,
                companyId = companyId,
                jobId = jobId,
                sdkTargetIds = sdkTargetIds,
                sdkAsSource = sdkAsSource
            )
            val response = api.getConversationList(options)
            if (response.code == 200) {
                val data = response.data ?: EmptyData()
                ApiResult.Success(data as ConversationListData)
            } else {
                // An authentication code triggers AuthEvents first and still goes through the
                // general error report and ApiResult.Error below, so both listeners see it.
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                // The user message falls back to "请求失败" when the server message is blank, while
                // the log line keeps the raw message. For example, code 500 with message "" shows
                // "请求失败" and logs "message=".
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        tag = tag,
                        model = null,
                        field = null,
                        expected = null,
                        actual = null,
                        code = response.code,
                        userMessage = response.message.ifBlank { "请求失败" },
                        logMessage = "[$tag] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        category = if (isKnownResponseCode(response.code)) "unknown" else "unknown_code",
                        isDecode = !isKnownResponseCode(response.code),
                        silent = false
                    )
                )
                // The server's code, message, requestId, action and retryAfter are passed through
                // unchanged to the caller.
                ApiResult.Error(
                    code = response.code,
                    message = response.message,
                    requestId = response.requestId,
                    action = response.action,
                    retryAfter = response.retryAfter
                )
            }
        } catch (e: JsonDataException) {
            // This handler sits before the Throwable handler so decode failures get their own
            // json_decode report. The parsed field, expected and actual values go into both the
            // report and the user message.
            val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
            // Only the non-empty parts are logged. For example, field "name" with expected
            // "STRING" and no actual value gives "… 字段解析失败 model=ConversationListData field=name
            // expected=STRING".
            val logMessage = buildString {
                append("[$tag] 字段解析失败")
                append(" model=ConversationListData")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    tag = tag,
                    model = "ConversationListData",
                    field = field,
                    expected = expected,
                    actual = actual,
                    code = null,
                    userMessage = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    logMessage = logMessage,
                    requestId = null,
                    category = "json_decode",
                    isDecode = true,
                    silent = false
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // A coroutine cancellation arrives as this exception type, so it is rethrown rather
            // than reported. Turning it into ApiResult.Exception would let a cancelled caller keep
            // running as if the request had merely failed.
            if (e is CancellationException) throw e
            // IOException is reported under the "network" category and everything else under
            // "unknown". When the exception has no message, the log uses the class simple name
            // instead, for example "SocketTimeoutException".
            ApiErrorEvents.notify(
                ApiErrorReport(
                    tag = tag,
                    model = null,
                    field = null,
                    expected = null,
                    actual = null,
                    code = null,
                    userMessage = "接口请求失败",
                    logMessage = "[$tag] ${e.message ?: e.javaClass.simpleName}",
                    requestId = null,
                    category = if (e is IOException) "network" else "unknown",
                    isDecode = false,
                    silent = false
                )
            )
            ApiResult.Exception(e)
        }
    }

    /**
     * Same result and reporting rules as getConversationList, but every report from this call sets
     * silent = true, unlike the two conversation calls.
     */
    override suspend fun cardAvatars(request: CardAvatarRequest): ApiResult<CardAvatarResult> {
        val tag = "im/card-avatars"
        return try {
            val response = api.cardAvatars(request)
            if (response.code == 200) {
                val data = response.data ?: EmptyData()
                ApiResult.Success(data as CardAvatarResult)
            } else {
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                // silent = true here matches the decode and thrown-failure reports further down in
                // this method.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        tag = tag,
                        model = null,
                        field = null,
                        expected = null,
                        actual = null,
                        code = response.code,
                        userMessage = response.message.ifBlank { "请求失败" },
                        logMessage = "[$tag] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        category = if (isKnownResponseCode(response.code)) "unknown" else "unknown_code",
                        isDecode = !isKnownResponseCode(response.code),
                        silent = true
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
            val logMessage = buildString {
                append("[$tag] 字段解析失败")
                append(" model=CardAvatarResult")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    tag = tag,
                    model = "CardAvatarResult",
                    field = field,
                    expected = expected,
                    actual = actual,
                    code = null,
                    userMessage = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    logMessage = logMessage,
                    requestId = null,
                    category = "json_decode",
                    isDecode = true,
                    silent = true
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Same cancellation rule as above: the exception must propagate for structured
            // cancellation to work.
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(
                ApiErrorReport(
                    tag = tag,
                    model = null,
                    field = null,
                    expected = null,
                    actual = null,
                    code = null,
                    userMessage = "接口请求失败",
                    logMessage = "[$tag] ${e.message ?: e.javaClass.simpleName}",
                    requestId = null,
                    category = if (e is IOException) "network" else "unknown",
                    isDecode = false,
                    silent = true
                )
            )
            ApiResult.Exception(e)
        }
    }

    /**
     * Looks up one conversation by server id, by target id, or by both. Each key is sent only when
     * it holds a usable value.
     */
    override suspend fun getConversationDetail(
        convId: Int?,
        sdkTargetId: String
    ): ApiResult<ConversationItem> {
        val tag = ""
        return try {
            val params = mutableMapOf<String, Any>()
            // conv_id is added only when it is non-null and greater than 0. For example, null, 0
            // and -3 are all left out of the request.
            convId?.takeIf { it > 0 }?.let { params["conv_id"] = it }
            // The target id is trimmed first and sent only if something remains. For example, "
            // abc " is sent as "abc" and "   " is omitted. When both keys are dropped, the request
            // goes out with an empty map.
            val trimmed = sdkTargetId.trim().takeIf { it.isNotEmpty() }
            if (trimmed != null) params["sdk_target_id"] = trimmed
            val response = api.getConversationDetail(params)
            if (response.code == 200) {
                val data = response.data ?: EmptyData()
                ApiResult.Success(data as ConversationItem)
            } else {
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        tag = tag,
                        model = null,
                        field = null,
                        expected = null,
                        actual = null,
                        code = response.code,
                        userMessage = response.message.ifBlank { "请求失败" },
                        logMessage = "[$tag] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        category = if (isKnownResponseCode(response.code)) "unknown" else "unknown_code",
                        isDecode = !isKnownResponseCode(response.code),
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
            val logMessage = buildString {
                append("[$tag] 字段解析失败")
                append(" model=ConversationItem")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    tag = tag,
                    model = "ConversationItem",
                    field = field,
                    expected = expected,
                    actual = actual,
                    code = null,
                    userMessage = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    logMessage = logMessage,
                    requestId = null,
                    category = "json_decode",
                    isDecode = true,
                    silent = false
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Rethrown for the same reason as in the other two methods, before any report is sent.
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(
                ApiErrorReport(
                    tag = tag,
                    model = null,
                    field = null,
                    expected = null,
                    actual = null,
                    code = null,
                    userMessage = "接口请求失败",
                    logMessage = "[$tag] ${e.message ?: e.javaClass.simpleName}",
                    requestId = null,
                    category = if (e is IOException) "network" else "unknown",
                    isDecode = false,
                    silent = false
                )
            )
            ApiResult.Exception(e)
        }
    }
}
