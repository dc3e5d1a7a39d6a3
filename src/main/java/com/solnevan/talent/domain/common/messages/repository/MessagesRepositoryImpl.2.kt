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
import com.solnevan.talent.domain.common.messages.model.ConversationCreateRequest
import com.solnevan.talent.domain.common.messages.model.ConversationCreateResult
import com.solnevan.talent.domain.common.messages.model.ConversationItem
import com.solnevan.talent.domain.common.messages.model.ImTokenData
import com.squareup.moshi.JsonDataException
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Holds no state besides the API, so one shared instance serves every caller.
 */
@Singleton
class MessagesRepositoryImpl @Inject constructor(
    private val api: MessagesApi,
) : MessagesRepository {

    /**
     * Each call here maps to one result: code 200 gives Success, another code gives Error plus a
     * report, a JSON type mismatch gives Exception with a "json_decode" report, and any other
     * throwable gives Exception with a report.
     */
    override suspend fun changeConversationJob(
        convId: Int,
        jobId: Int,
    ): ApiResult<EmptyData> = try {
        val response = api.changeConversationJob(
            mapOf(
                "conv_id" to convId,
                "job_id" to jobId,
            )
        )
        // Only code 200 counts as success; every other code, including other 2xx values, becomes
        // an Error.
        if (response.code == 200) {
            ApiResult.Success((response.data ?: EmptyData()) as EmptyData)
        } else {
            // Authentication codes are broadcast before the general error report, and the call
            // still returns an Error to the caller.
            if (isAuthenticationErrorCode(response.code)) {
                AuthEvents.notifyUnauthorized(response.code)
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    code = response.code,
                    message = response.message.ifBlank { "请求失败" },
                    detail = "[] code=${response.code} message=${response.message}",
                    requestId = response.requestId,
                    stage = if (isKnownResponseCode(response.code)) "unknown" else "unknown_code",
                    isJsonError = !isKnownResponseCode(response.code),
                    silent = false,
                )
            )
            // Action and retryAfter are passed through unchanged so callers can react to them.
            ApiResult.Error(
                response.code,
                response.message,
                response.requestId,
                response.action,
                response.retryAfter,
            )
        }
    } catch (e: JsonDataException) {
        // The three parts parsed from the exception message can each be empty; the detail line
        // below only appends the non-empty ones, while the user message always names all three.
        val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
        val detail = buildString {
            append("[] 字段解析失败")
            append(" model=EmptyData")
            if (field.isNotEmpty()) append(" field=$field")
            if (expected.isNotEmpty()) append(" expected=$expected")
            if (actual.isNotEmpty()) append(" actual=$actual")
        }
        ApiErrorEvents.notify(
            ApiErrorReport(
                endpoint = "",
                model = "EmptyData",
                field = field,
                expectedType = expected,
                actualType = actual,
                message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                detail = detail,
                stage = "json_decode",
                isJsonError = true,
                silent = false,
            )
        )
        ApiResult.Exception(e)
    } catch (e: Throwable) {
        // Cancellation has to be rethrown before anything else in this catch, so a cancelled
        // coroutine stops instead of being reported as a failed request and turned into a result.
        if (e is CancellationException) throw e
        // With no exception message the class name is used, for example "[]
        // SocketTimeoutException".
        val detail = "[] ${e.message ?: e::class.java.simpleName}"
        ApiErrorEvents.notify(
            ApiErrorReport(
                endpoint = "",
                message = "接口请求失败",
                detail = detail,
                stage = if (e is IOException) "network" else "unknown",
                silent = false,
            )
        )
        ApiResult.Exception(e)
    }

    /**
     * 获取 IM token。
     */
    override suspend fun getImToken(
        entityType: String,
        entityId: Int,
        forceRefresh: Boolean,
    ): ApiResult<ImTokenData> = try {
        val response = api.getImToken(
            mapOf(
                "entity_type" to entityType,
                "entity_id" to entityId,
                "force_refresh" to if (forceRefresh) 1 else 0,
            )
        )
        if (response.code == 200) {
            ApiResult.Success((response.data ?: EmptyData()) as ImTokenData)
        } else {
            if (isAuthenticationErrorCode(response.code)) {
                AuthEvents.notifyUnauthorized(response.code)
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    code = response.code,
                    message = response.message.ifBlank { "请求失败" },
                    detail = "[] code=${response.code} message=${response.message}",
                    requestId = response.requestId,
                    stage = if (isKnownResponseCode(response.code)) "unknown" else "unknown_code",
                    isJsonError = !isKnownResponseCode(response.code),
                    silent = false,
                )
            )
            ApiResult.Error(
                response.code,
                response.message,
                response.requestId,
                response.action,
                response.retryAfter,
            )
        }
    } catch (e: JsonDataException) {
        val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
        val detail = buildString {
            append("[] 字段解析失败")
            append(" model=ImTokenData")
            if (field.isNotEmpty()) append(" field=$field")
            if (expected.isNotEmpty()) append(" expected=$expected")
            if (actual.isNotEmpty()) append(" actual=$actual")
        }
        ApiErrorEvents.notify(
            ApiErrorReport(
                endpoint = "",
                model = "ImTokenData",
                field = field,
                expectedType = expected,
                actualType = actual,
                message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                detail = detail,
                stage = "json_decode",
                isJsonError = true,
                silent = false,
            )
        )
        ApiResult.Exception(e)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        val detail = "[] ${e.message ?: e::class.java.simpleName}"
        ApiErrorEvents.notify(
            ApiErrorReport(
                endpoint = "",
                message = "接口请求失败",
                detail = detail,
                stage = if (e is IOException) "network" else "unknown",
                silent = false,
            )
        )
        ApiResult.Exception(e)
    }

    /**
     * 创建会话。
     *
     * @param targetUserId 对方 user_id
     * @param myEntityType 当前登录角色
     * @param myEntityId 当前登录角色的实体 ID
     * @param jobId 关联职位，大于 0 时才传
     * @param source 来源场景，空白时不传
     */
    override suspend fun createConversation(
        targetUserId: Int,
        myEntityType: String,
        myEntityId: Int,
        jobId: Int,
        source: String,
    ): ApiResult<ConversationItem> = try {
        val response = api.createConversation(
            ConversationCreateRequest(
                targetUserId = targetUserId,
                convType = 1,
                myEntityType = myEntityType,
                myEntityId = myEntityId,
                source = source.takeIf { it.isNotBlank() },
                jobId = if (jobId > 0) jobId else null,
            )
        )
        if (response.code == 200) {
            ApiResult.Success((response.data ?: EmptyData()) as ConversationCreateResult)
        } else {
            if (isAuthenticationErrorCode(response.code)) {
                AuthEvents.notifyUnauthorized(response.code)
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    code = response.code,
                    message = response.message.ifBlank { "请求失败" },
                    detail = "[] code=${response.code} message=${response.message}",
                    requestId = response.requestId,
                    stage = if (isKnownResponseCode(response.code)) "unknown" else "unknown_code",
                    isJsonError = !isKnownResponseCode(response.code),
                    silent = false,
                )
            )
            ApiResult.Error(
                response.code,
                response.message,
                response.requestId,
                response.action,
                response.retryAfter,
            )
        }
    } catch (e: JsonDataException) {
        val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
        val detail = buildString {
            append("[] 字段解析失败")
            append(" model=ConversationCreateResult")
            if (field.isNotEmpty()) append(" field=$field")
            if (expected.isNotEmpty()) append(" expected=$expected")
            if (actual.isNotEmpty()) append(" actual=$actual")
        }
        ApiErrorEvents.notify(
            ApiErrorReport(
                endpoint = "",
                model = "ConversationCreateResult",
                field = field,
                expectedType = expected,
                actualType = actual,
                message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                detail = detail,
                stage = "json_decode",
                isJsonError = true,
                silent = false,
            )
        )
        ApiResult.Exception(e)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        val detail = "[] ${e.message ?: e::class.java.simpleName}"
        ApiErrorEvents.notify(
            ApiErrorReport(
                endpoint = "",
                message = "接口请求失败",
                detail = detail,
                stage = if (e is IOException) "network" else "unknown",
                silent = false,
            )
        ).let {
            ApiResult.Exception(e)
        }
    }.map { createResult -> createResult.toConversationItem() }

}
