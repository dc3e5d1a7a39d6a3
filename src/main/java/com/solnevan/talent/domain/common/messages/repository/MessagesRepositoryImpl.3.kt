package com.solnevan.talent.domain.common.messages.repository

import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.isAuthenticationErrorCode
import com.solnevan.talent.core.network.isKnownResponseCode
import com.solnevan.talent.core.network.parseJsonDataException
import com.solnevan.talent.domain.common.messages.model.ConversationCreateOutcome
import com.solnevan.talent.domain.common.messages.model.ConversationCreateRequest
import com.solnevan.talent.domain.common.messages.model.ConversationCreateResult
import com.squareup.moshi.JsonDataException
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MessagesRepositoryImpl @Inject constructor(
    private val api: MessagesApi,
) : MessagesRepository {
    override suspend fun createJobDetailConversation(targetUserId: Int, jobId: Int): ApiResult<ConversationCreateOutcome> {
        return try {
            val response = api.createConversation(
                ConversationCreateRequest(
                    targetUserId = targetUserId,
                    targetCategoryId = 1,
                    targetRoleType = "job_seeker",
                    targetRoleId = 0,
                    contextType = "job_detail",
                    contextJobId = jobId
                )
            )
            // 40100 triggers the unauthorized notification, but a result is still built and
            // returned below.
            if (response.code == 40100) {
                AuthEvents.notifyUnauthorized()
            }
            val data = response.data
            // Message fallback order is the top-level message, then the nextAction prompt, then a
            // fixed failure text. For example, a blank message with the prompt "请先完善简历" yields
            // that prompt.
            val nextMessage = response.message.ifBlank {
                data?.nextAction?.prompt?.message.orEmpty().ifBlank { "开聊失败" }
            }
            val sdkTargetId = data?.sdkTargetId
            // Ready needs all four: code 200, non-null data, convId > 0 and a non-blank
            // sdkTargetId. Anything else, even a 200, becomes Blocked.
            if (response.code == 200 && data != null && data.convId > 0 && !sdkTargetId.isNullOrBlank()) {
                ApiResult.Success(
                    ConversationCreateOutcome.Ready(
                        conversation = data.toConversationItem(),
                        message = nextMessage.ifBlank { "开聊成功" }
                    )
                )
            } else {
                // Non-200 responses still return Success carrying Blocked with the server code,
                // and no error event is sent. Callers decide what to do from the outcome.
                ApiResult.Success(
                    ConversationCreateOutcome.Blocked(
                        nextAction = data?.nextAction,
                        message = nextMessage,
                        code = response.code
                    )
                )
            }
        } catch (t: Throwable) {
            // Coroutine cancellation is rethrown so it keeps propagating. Without this, the
            // Throwable catch would turn it into an ApiResult.Exception and report it as a failed
            // request.
            if (t is CancellationException) throw t
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "im/conversation/create",
                    userMessage = "接口请求失败",
                    debugMessage = "[im/conversation/create] ${t.message ?: t::class.java.simpleName}"
                )
            )
            ApiResult.Exception(t)
        }
    }

    override suspend fun createResumeDetailConversation(request: ConversationCreateRequest): ApiResult<ConversationCreateResult> {
        return try {
            val response = api.createConversation(request)
            if (response.code == 40100) {
                AuthEvents.notifyUnauthorized()
            }
            val data = response.data
            // A missing data or convId counts as 0, so the handoff check fails.
            val hasSdkHandoff = (data?.convId ?: 0) > 0 && !data?.sdkTargetId.isNullOrBlank()
            val hasGuidance = !data?.actionStatus.isNullOrBlank() || !data?.action.isNullOrBlank()
            // Data with a handoff or guidance is returned as Success whatever the code. The next
            // branch covers non-200 codes.
            if (response.code == 200 && data != null && (hasSdkHandoff || hasGuidance)) {
                ApiResult.Success(data.withTopLevelMessage(response.message))
            } else if (data != null && (hasGuidance || hasSdkHandoff)) {
                ApiResult.Success(data.withTopLevelMessage(response.message))
            } else {
                // A 200 with neither handoff nor guidance gets a fixed malformed-data message.
                // Other codes use the server message, falling back to a generic one.
                val userMessage = if (response.code == 200) {
                    "会话数据异常，无法进入聊天"
                } else {
                    response.message.ifBlank { "开聊失败" }
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "im/conversation/create",
                        code = response.code,
                        userMessage = userMessage,
                        debugMessage = "[im/conversation/create] code=${response.code} message=${response.message}",
                        requestId = response.requestId
                    )
                )
                ApiResult.Error(response.code, userMessage)
            }
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "im/conversation/create",
                    userMessage = "接口请求失败",
                    debugMessage = "[im/conversation/create] ${t.message ?: t::class.java.simpleName}"
                )
            )
            ApiResult.Exception(t)
        }
    }

    override suspend fun setConversationTop(convId: Int, isTop: Boolean): ApiResult<EmptyData> {
        val endpoint = ""
        return try {
            val response = api.setConversationTop(
                body = mapOf(
                    "conv_id" to convId,
                    "is_top" to isTop
                )
            )
            if (response.code == 200) {
                // A 200 with no data still yields a non-null EmptyData.
                ApiResult.Success(response.data ?: EmptyData())
            } else {
                // Every code that isAuthenticationErrorCode accepts is forwarded with the code,
                // not only 40100.
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = response.code,
                        userMessage = response.message.ifBlank { "请求失败" },
                        debugMessage = "[$endpoint] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        action = if (isKnownResponseCode(response.code)) "unknown" else "unknown_code",
                        retryable = !isKnownResponseCode(response.code),
                        parseError = false
                    )
                )
                ApiResult.Error(
                    response.code,
                    response.message,
                    response.requestId,
                    response.action,
                    response.retryAfter
                )
            }
        } catch (e: JsonDataException) {
            // Any of the three parts may be empty. The debug text omits empty parts, but the user
            // message includes them regardless.
            val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
            val debug = buildString {
                append("[$endpoint] 字段解析失败")
                append(" model=EmptyData")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            val userMessage = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    model = "EmptyData",
                    field = field,
                    expected = expected,
                    actual = actual,
                    userMessage = userMessage,
                    debugMessage = debug,
                    action = "json_decode",
                    retryable = true,
                    parseError = false
                )
            )
            ApiResult.Exception(e)
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            val debug = "[$endpoint] ${t.message ?: t::class.java.simpleName}"
            // IOException is reported as "network"; every other throwable is reported as
            // "unknown".
            val action = if (t is IOException) "network" else "unknown"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    userMessage = "接口请求失败",
                    debugMessage = debug,
                    action = action,
                    parseError = false
                )
            )
            ApiResult.Exception(t)
        }
    }

}
