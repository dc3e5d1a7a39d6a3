package com.solnevan.talent.domain.common.messages.repository

import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.isAuthenticationErrorCode
import com.solnevan.talent.core.network.isKnownResponseCode
import com.solnevan.talent.core.network.parseJsonDataException
import com.solnevan.talent.domain.common.messages.model.ContactAgreeData
import com.solnevan.talent.domain.common.messages.model.ContactApplyData
import com.squareup.moshi.JsonDataException
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.cancellation.CancellationException

@Singleton
/**
 * 消息仓库实现。
 * 网络/解析错误映射为 ApiResult。
 */
class MessagesRepositoryImpl @Inject constructor(
    private val api: MessagesApi
) : MessagesRepository {
    /**
     * 黑名单检测。
     */
    override suspend fun isBlacklisted(targetId: Int, blockType: String): ApiResult<Boolean> {
        val traceId = ""
        return try {
            val response = api.checkBlacklisted(
                mapOf("target_id" to targetId, "block_type" to blockType)
            )
            // The server's int flag becomes a Boolean: isBlocked == 1 gives true, while 0, any
            // other value or null data gives false.
            val normalized = BaseResponse(
                response.code,
                response.message,
                (response.data?.isBlocked == 1)
            )
            if (normalized.code == 200) {
                ApiResult.Success(normalized.data ?: false)
            } else {
                // An authentication code first raises notifyUnauthorized. The error report and the
                // Error result still follow.
                if (isAuthenticationErrorCode(normalized.code)) {
                    AuthEvents.notifyUnauthorized(normalized.code)
                }
                // A null or blank server message is replaced by "请求失败" only in the report.
                // ApiResult.Error still carries the raw message, which may be null.
                val safeMessage = normalized.message?.takeIf { it.isNotBlank() } ?: "请求失败"
                // Codes not recognised by isKnownResponseCode are reported as "unknown_code" with
                // isFallback set.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        traceId = traceId,
                        code = normalized.code,
                        message = safeMessage,
                        detail = "[$traceId] code=${normalized.code} message=${normalized.message}",
                        requestId = normalized.requestId,
                        errorType = if (isKnownResponseCode(normalized.code)) "unknown" else "unknown_code",
                        isFallback = !isKnownResponseCode(normalized.code),
                        silent = false
                    )
                )
                ApiResult.Error(normalized.code, normalized.message, normalized.requestId, normalized.action, normalized.retryAfter)
            }
        } catch (t: Throwable) {
            // Moshi type mismatches are reported with field details and returned as Exception
            // straight away, skipping the generic network report below.
            if (t is JsonDataException) {
                val field = parseJsonDataException(t.message.orEmpty())
                // The report names Boolean as the model because that is the result type this call
                // yields.
                val modelName = Boolean::class.javaObjectType.simpleName
                val detailBuilder = StringBuilder()
                detailBuilder.append("[$traceId] 字段解析失败")
                detailBuilder.append(" model=$modelName")
                // Each part is appended only when non-empty. For example, field "is_blocked" with
                // empty expected and actual types gives "... model=Boolean field=is_blocked".
                if (field.first.isNotEmpty()) {
                    detailBuilder.append(" field=${field.first}")
                }
                if (field.second.isNotEmpty()) {
                    detailBuilder.append(" expected=${field.second}")
                }
                if (field.third.isNotEmpty()) {
                    detailBuilder.append(" actual=${field.third}")
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        traceId = traceId,
                        modelName = modelName,
                        fieldName = field.first,
                        expectedType = field.second,
                        actualType = field.third,
                        message = "接口数据解析失败：字段 ${field.first} 类型不匹配，期望 ${field.second} 实际 ${field.third}",
                        detail = detailBuilder.toString(),
                        errorType = "json_decode",
                        isFallback = true,
                        silent = false
                    )
                )
                return ApiResult.Exception(t)
            }
            // Cancellation is rethrown so coroutine cancellation still reaches the caller. It is
            // checked after JsonDataException, which is never a CancellationException.
            if (t is CancellationException) throw t
            ApiErrorEvents.notify(
                ApiErrorReport(
                    traceId = traceId,
                    message = "接口请求失败",
                    detail = "[$traceId] ${t.message ?: t.javaClass.simpleName}",
                    errorType = if (t is IOException) "network" else "unknown",
                    silent = false
                )
            )
            ApiResult.Exception(t)
        }
    }

    /**
     * 交换联系方式申请。
     */
    override suspend fun applyContact(convId: Int, contactType: String): ApiResult<ContactApplyData> {
        return try {
            // The same convId is sent under both "conv_id" and "conversation_id". Dropping either
            // key changes the request body.
            val response = api.applyContact(
                mapOf("conv_id" to convId, "conversation_id" to convId, "contact_type" to contactType)
            )
            if (response.code == 200) {
                // A 200 response with null data yields a default ContactApplyData rather than an
                // error.
                ApiResult.Success(response.data ?: ContactApplyData())
            } else {
                // 对“需补全微信”等业务错误做降级成功：把失败信息带回 data，让 UI 决定是否提示/引导。
                val d = response.data
                // A non-200 response that carries data flagged requiresWechatSupplement is
                // returned as Success, with the server message copied into data. Callers must read
                // data, not the result type, to tell this case apart from a normal success.
                if (d != null && d.requiresWechatSupplement) {
                    ApiResult.Success(d.copy(message = response.message))
                } else {
                    ApiResult.Error(response.code, response.message)
                }
            }
        } catch (t: Throwable) {
            // Every throwable becomes ApiResult.Exception here without an ApiErrorEvents report,
            // unlike isBlacklisted and saveOwnWechat.
            ApiResult.Exception(t)
        }
    }

    /**
     * 同意交换联系方式。
     */
    override suspend fun agreeContact(applyId: Int): ApiResult<ContactAgreeData> {
        return try {
            val response = api.agreeContact(mapOf("apply_id" to applyId))
            if (response.code == 200) {
                ApiResult.Success(response.data ?: ContactAgreeData())
            } else {
                // 对“需补全微信”等业务错误做降级成功：把失败信息带回 data，让 UI 决定是否提示/引导。
                val d = response.data
                if (d != null && d.requiresWechatSupplement) {
                    ApiResult.Success(d.copy(message = response.message))
                } else {
                    ApiResult.Error(response.code, response.message)
                }
            }
        } catch (t: Throwable) {
            ApiResult.Exception(t)
        }
    }

    /**
     * 保存本人微信。
     */
    override suspend fun saveOwnWechat(isRecruiter: Boolean, companyId: Int, wechat: String): ApiResult<EmptyData> {
        val traceId = ""
        return try {
            val response = if (isRecruiter) {
                val body = mutableMapOf<String, Any>("wechat" to wechat)
                // company_id is sent only for positive ids. With companyId = 0 the body holds just
                // "wechat".
                if (companyId > 0) body["company_id"] = companyId
                api.saveCompanyWechat(body)
            } else {
                // The same wechat value is sent under both "wechat" and "wechat_id".
                api.saveResumeWechat(mapOf("wechat" to wechat, "wechat_id" to wechat))
            }

            if (response.code == 200) {
                // A 200 response with null data yields an empty EmptyData.
                ApiResult.Success(response.data ?: EmptyData())
            } else {
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                val safeMessage = response.message?.takeIf { it.isNotBlank() } ?: "请求失败"
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        traceId = traceId,
                        code = response.code,
                        message = safeMessage,
                        detail = "[$traceId] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorType = if (isKnownResponseCode(response.code)) "unknown" else "unknown_code",
                        isFallback = !isKnownResponseCode(response.code),
                        silent = false
                    )
                )
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (t: Throwable) {
            if (t is JsonDataException) {
                val field = parseJsonDataException(t.message.orEmpty())
                val modelName = EmptyData::class.java.simpleName
                val detailBuilder = StringBuilder()
                detailBuilder.append("[$traceId] 字段解析失败")
                detailBuilder.append(" model=$modelName")
                if (field.first.isNotEmpty()) {
                    detailBuilder.append(" field=${field.first}")
                }
                if (field.second.isNotEmpty()) {
                    detailBuilder.append(" expected=${field.second}")
                }
                if (field.third.isNotEmpty()) {
                    detailBuilder.append(" actual=${field.third}")
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        traceId = traceId,
                        modelName = modelName,
                        fieldName = field.first,
                        expectedType = field.second,
                        actualType = field.third,
                        message = "接口数据解析失败：字段 ${field.first} 类型不匹配，期望 ${field.second} 实际 ${field.third}",
                        detail = detailBuilder.toString(),
                        errorType = "json_decode",
                        isFallback = true,
                        silent = false
                    )
                )
                return ApiResult.Exception(t)
            }
            if (t is CancellationException) throw t
            ApiErrorEvents.notify(
                ApiErrorReport(
                    traceId = traceId,
                    message = "接口请求失败",
                    detail = "[$traceId] ${t.message ?: t.javaClass.simpleName}",
                    errorType = if (t is IOException) "network" else "unknown",
                    silent = false
                )
            )
            ApiResult.Exception(t)
        }
    }

}
