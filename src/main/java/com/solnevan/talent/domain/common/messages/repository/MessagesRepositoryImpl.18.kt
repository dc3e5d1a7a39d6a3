package com.solnevan.talent.domain.common.messages.repository

import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.isAuthenticationErrorCode
import com.solnevan.talent.core.network.isKnownResponseCode
import com.solnevan.talent.core.network.parseJsonDataException
import com.solnevan.talent.domain.common.messages.model.CandidateNote
import com.solnevan.talent.domain.common.messages.model.ChatFavoriteResult
import com.solnevan.talent.domain.common.messages.model.ConversationItem
import com.squareup.moshi.JsonDataException
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Holds no state besides api, so one shared instance can serve every caller.
 */
@Singleton
class MessagesRepositoryImpl @Inject constructor(
    private val api: MessagesApi
) : MessagesRepository {

    /**
     * 设置/取消会话候选人的不合适状态。
     * 成功后返回后端最新会话对象。
     */
    override suspend fun setConversationCandidateStatus(
        convId: Int,
        isUnsuitable: Boolean
    ): ApiResult<ConversationItem> {
        // Every outcome comes back as an ApiResult. Only coroutine cancellation leaves this method
        // as a thrown exception.
        return try {
            // The flag is sent as 1 or 0, not as a JSON boolean.
            val response = api.setConversationCandidateStatus(
                mapOf(
                    "conversation_id" to convId,
                    "is_unsuitable" to if (isUnsuitable) 1 else 0
                )
            )
            // Only code 200 counts as success. Any other code, other 2xx codes included, takes the
            // error path.
            if (response.code == 200) {
                // A null data is replaced by EmptyData before the cast. If the cast fails, the
                // Throwable branch catches it and reports it as "unknown".
                ApiResult.Success((response.data ?: EmptyData()) as ConversationItem)
            } else {
                // Authentication codes raise the unauthorized event first and still get the
                // generic error report below.
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                // Codes that isKnownResponseCode rejects are tagged "unknown_code" and
                // highlighted. Known failure codes are tagged "unknown" without a highlight.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        message = response.message.ifBlank { "请求失败" },
                        detail = "[] code=${response.code} message=${response.message}",
                        code = response.code,
                        requestId = response.requestId,
                        errorType = if (isKnownResponseCode(response.code)) "unknown" else "unknown_code",
                        isHighlight = !isKnownResponseCode(response.code)
                    )
                )
                // action and retryAfter are passed through unchanged so the caller can act on
                // them.
                ApiResult.Error(
                    code = response.code,
                    message = response.message,
                    requestId = response.requestId,
                    action = response.action,
                    retryAfter = response.retryAfter
                )
            }
        } catch (e: JsonDataException) {
            // This catch must stay before the Throwable catch, which would otherwise also take
            // JsonDataException. A null exception message is parsed as an empty string. Empty
            // parts are left out of detailText but still show as blanks in message.
            val (field, expected, actual) = parseJsonDataException(e.message ?: "")
            val detailText = buildString {
                append("[] 字段解析失败")
                append(" model=ConversationItem")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    model = "ConversationItem",
                    field = field,
                    expected = expected,
                    actual = actual,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    detail = detailText,
                    errorType = "json_decode",
                    isHighlight = true
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Catching Throwable also catches coroutine cancellation. Rethrowing keeps the
            // coroutine cancelled instead of turning cancellation into an error result.
            if (e is CancellationException) throw e
            // IOException and its subclasses are reported as "network". Anything else, including a
            // failed cast above, is reported as "unknown".
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    message = "接口请求失败",
                    detail = "[] ${e.message ?: e.javaClass.simpleName}",
                    errorType = if (e is IOException) "network" else "unknown"
                )
            )
            ApiResult.Exception(e)
        }
    }

    /**
     * 收藏/取消收藏简历。
     */
    override suspend fun toggleFavoriteResume(resumeId: Int): ApiResult<ChatFavoriteResult> {
        return try {
            // The result handling matches setConversationCandidateStatus. Only the model name in
            // parse-failure reports differs.
            val response = api.toggleFavoriteResume(
                mapOf("resume_id" to resumeId)
            )
            if (response.code == 200) {
                // A null data goes through the same EmptyData cast. A failed cast ends in the
                // Throwable branch.
                ApiResult.Success((response.data ?: EmptyData()) as ChatFavoriteResult)
            } else {
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        message = response.message.ifBlank { "请求失败" },
                        detail = "[] code=${response.code} message=${response.message}",
                        code = response.code,
                        requestId = response.requestId,
                        errorType = if (isKnownResponseCode(response.code)) "unknown" else "unknown_code",
                        isHighlight = !isKnownResponseCode(response.code)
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
            val (field, expected, actual) = parseJsonDataException(e.message ?: "")
            val detailText = buildString {
                append("[] 字段解析失败")
                append(" model=ChatFavoriteResult")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    model = "ChatFavoriteResult",
                    field = field,
                    expected = expected,
                    actual = actual,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    detail = detailText,
                    errorType = "json_decode",
                    isHighlight = true
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // The cancellation rethrow is needed here for the same reason as in
            // setConversationCandidateStatus.
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    message = "接口请求失败",
                    detail = "[] ${e.message ?: e.javaClass.simpleName}",
                    errorType = if (e is IOException) "network" else "unknown"
                )
            )
            ApiResult.Exception(e)
        }
    }

    /** 获取候选人备注（企业侧） */
    override suspend fun getCandidateNote(companyId: Int, candidateId: Int): ApiResult<CandidateNote> {
        return try {
            // Both ids go in one request body map. Results are handled as in the two methods
            // above.
            val response = api.getCandidateNote(mapOf("company_id" to companyId, "candidate_id" to candidateId))
            if (response.code == 200) {
                ApiResult.Success((response.data ?: EmptyData()) as CandidateNote)
            } else {
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        message = response.message.ifBlank { "请求失败" },
                        detail = "[] code=${response.code} message=${response.message}",
                        code = response.code,
                        requestId = response.requestId,
                        errorType = if (isKnownResponseCode(response.code)) "unknown" else "unknown_code",
                        isHighlight = !isKnownResponseCode(response.code)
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
            // Parse failures are reported with model=CandidateNote, so reports can be told apart
            // from the other two calls.
            val (field, expected, actual) = parseJsonDataException(e.message ?: "")
            val detailText = buildString {
                append("[] 字段解析失败")
                append(" model=CandidateNote")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    model = "CandidateNote",
                    field = field,
                    expected = expected,
                    actual = actual,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    detail = detailText,
                    errorType = "json_decode",
                    isHighlight = true
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // The cancellation rethrow must come before the report, so a cancelled call is never
            // logged as a failure.
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    message = "接口请求失败",
                    detail = "[] ${e.message ?: e.javaClass.simpleName}",
                    errorType = if (e is IOException) "network" else "unknown"
                )
            )
            ApiResult.Exception(e)
        }
    }

}
