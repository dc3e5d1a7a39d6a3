package com.solnevan.talent.domain.common.messages.repository

import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.PageData
import com.solnevan.talent.core.network.isAuthenticationErrorCode
import com.solnevan.talent.core.network.isKnownResponseCode
import com.solnevan.talent.core.network.map
import com.solnevan.talent.core.network.parseJsonDataException
import com.solnevan.talent.domain.common.im.card.CardAvatarRequest
import com.solnevan.talent.domain.common.im.card.CardAvatarResult
import com.solnevan.talent.domain.common.messages.model.BusinessCardStateData
import com.solnevan.talent.domain.common.messages.model.CallLimitStatusData
import com.solnevan.talent.domain.common.messages.model.CandidateNote
import com.solnevan.talent.domain.common.messages.model.CandidateTag
import com.solnevan.talent.domain.common.messages.model.ChatDeliveryOption
import com.solnevan.talent.domain.common.messages.model.ChatFavoriteResult
import com.solnevan.talent.domain.common.messages.model.ChatJobOptionsResult
import com.solnevan.talent.domain.common.messages.model.ChatSearchMessage
import com.solnevan.talent.domain.common.messages.model.ChatUrgeConfig
import com.solnevan.talent.domain.common.messages.model.ContactAgreeData
import com.solnevan.talent.domain.common.messages.model.ContactApplyData
import com.solnevan.talent.domain.common.messages.model.ContactCallLogRequest
import com.solnevan.talent.domain.common.messages.model.ContactCopyLogRequest
import com.solnevan.talent.domain.common.messages.model.ConversationCreateOutcome
import com.solnevan.talent.domain.common.messages.model.ConversationCreateRequest
import com.solnevan.talent.domain.common.messages.model.ConversationCreateResult
import com.solnevan.talent.domain.common.messages.model.ConversationItem
import com.solnevan.talent.domain.common.messages.model.ConversationJobOptionsData
import com.solnevan.talent.domain.common.messages.model.ConversationListData
import com.solnevan.talent.domain.common.messages.model.FileResumeAskDetail
import com.solnevan.talent.domain.common.messages.model.ImTokenData
import com.solnevan.talent.domain.common.messages.model.InterviewContactItem
import com.solnevan.talent.domain.common.messages.model.InterviewContactListData
import com.solnevan.talent.domain.common.messages.model.InterviewCreateResult
import com.solnevan.talent.domain.common.messages.model.InterviewDetailData
import com.solnevan.talent.domain.common.messages.model.KeywordTipsData
import com.solnevan.talent.domain.common.messages.model.OfferInfo
import com.solnevan.talent.domain.common.messages.model.PrivateCallData
import com.solnevan.talent.domain.common.messages.model.UrgeAttemptData
import com.solnevan.talent.domain.common.messages.model.toChatJobOption
import com.squareup.moshi.JsonDataException
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton


/**
 * User-facing text for thrown failures other than decode errors in rejectContact, withdrawContact
 * and privateCall. The other methods write the same text inline as a literal, so changing this
 * constant alters only those three methods' reports, not the rest of the class.
 */
private const val EXCEPTION_PREFIX = "接口请求失败"
/**
 * Fallback user-facing text used by rejectContact, withdrawContact and privateCall when the server
 * message is blank. It holds the same text that other methods pass to ifBlank inline, so editing
 * it here does not change those other methods.
 */
private const val ERROR_PREFIX = "请求失败"


/**
 * 消息仓库实现。
 */
@Singleton
class MessagesRepositoryImpl @Inject constructor(
    private val api: MessagesApi
) : MessagesRepository {

    /**
     * Fetches one page of the conversation list. All eight parameters go unchanged into
     * buildConversationListRequest, so any filtering or defaulting of role, type, companyId, jobId
     * or the SDK target ids happens there, not here. The rest is the shared flow: Success for code
     * 200; for other codes, auth notification, an error report and Error; and for thrown failures,
     * a report and Exception.
     */
    override suspend fun getConversationList(
        page: Int,
        pageSize: Int,
        role: String,
        type: Int,
        companyId: Int,
        jobId: Int,
        sdkTargetIds: List<String>,
        sdkAsSource: Boolean
    ): ApiResult<ConversationListData> {
        // The tag fills both the endpoint field of every report in this method and the bracketed
        // prefix of each technical message, so one edit here changes all three report paths of
        // this method together.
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
            // Anything this suspend call throws skips the code check below. A JsonDataException is
            // handled by the first catch, and every other throwable, including IOException
            // subclasses raised by the transport, is handled by the second.
            val response = api.getConversationList(options)
            // Only the exact code 200 counts as success. Any other value, including other numbers
            // in the 2xx range such as 201, takes the error branch and produces both a report and
            // an Error result.
            if (response.code == 200) {
                // A 200 with no data becomes an empty page that echoes the requested paging. For
                // example, page=3 and pageSize=20 give ConversationListData(emptyList(), 0, 3, 20,
                // false), so callers can render an empty list instead of handling a null payload.
                val data = response.data ?: ConversationListData(emptyList(), 0, page, pageSize, false)
                ApiResult.Success(data)
            } else {
                // Authentication codes are announced through AuthEvents before the general error
                // report, so any listener for unauthorized sessions hears about them even though
                // this method still returns an ordinary Error to its caller.
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                // In the report, a blank server message is replaced by "请求失败", while the raw
                // message stays in technicalMessage. Codes for which isKnownResponseCode is true
                // get errorKind "unknown" and isContractFailure false. Any code it rejects gets
                // errorKind "unknown_code" and isContractFailure true, marking a reply outside the
                // agreed set of codes.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = tag,
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[$tag] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = false
                    )
                )
                // The returned Error keeps the server's raw message, which may be blank, together
                // with requestId, action and retryAfter, so callers can act on server
                // instructions. The substituted "请求失败" text appears only in the report, not in the
                // result.
                ApiResult.Error(
                    code = response.code,
                    message = response.message,
                    requestId = response.requestId,
                    action = response.action,
                    retryAfter = response.retryAfter
                )
            }
        } catch (e: JsonDataException) {
            // parseJsonDataException splits the exception message into a triple of field path,
            // expected type and actual value. A null message is first turned into empty text with
            // orEmpty, so the parser always receives a String.
            val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
            // The technical message starts with the bracketed tag and the model name, then appends
            // each of field, expected and actual only when that part is non-empty. For example, a
            // parsed field "list" with empty expected and actual adds " field=list" and nothing
            // more.
            val logMessage = buildString {
                append("[$tag] 字段解析失败")
                append(" model=ConversationListData")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            // Decode reports in this method always carry errorKind "json_decode" and
            // isContractFailure true, with code and requestId set to null, because no response
            // object exists once decoding has failed.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = tag,
                    modelName = "ConversationListData",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    code = null,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = logMessage,
                    requestId = null,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            // The caller receives the original JsonDataException wrapped in ApiResult.Exception,
            // not an Error, so UI code can tell a malformed payload apart from a server-side
            // rejection that arrived with a code.
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // The imported java.util.concurrent.CancellationException is the class that coroutine
            // cancellation throws on the JVM. Rethrowing it lets cancellation keep propagating,
            // instead of turning a cancelled request into an ApiResult.Exception and a spurious
            // error report.
            if (e is CancellationException) throw e
            // Remaining throwables are classified only by type: any IOException subclass becomes
            // "network" and everything else becomes "unknown". The technical text falls back to
            // the class simple name when there is no message, so a message-less
            // SocketTimeoutException appears as the bracketed tag followed by
            // SocketTimeoutException.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = tag,
                    code = null,
                    message = "接口请求失败",
                    technicalMessage = "[$tag] ${e.message ?: e.javaClass.simpleName}",
                    requestId = null,
                    errorKind = if (e is IOException) "network" else "unknown",
                    isContractFailure = false,
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        }
    }

    /**
     * Loads avatars for IM cards using the same structure as getConversationList. The difference
     * is that all three report paths here pass reportOnly = true, where getConversationList passes
     * false, so every failure of this method is reported with that flag set.
     */
    override suspend fun cardAvatars(request: CardAvatarRequest): ApiResult<CardAvatarResult> {
        // This tag is non-blank, so it appears inside the brackets of each technical message, for
        // example "[im/card-avatars] code=… message=…", which makes reports from this method easy
        // to tell apart.
        val tag = "im/card-avatars"
        return try {
            val response = api.cardAvatars(request)
            if (response.code == 200) {
                // A 200 with no data yields CardAvatarResult built from two empty lists, so a
                // missing payload still gives callers two lists to iterate rather than a null
                // result.
                val data = response.data ?: CardAvatarResult(emptyList(), emptyList())
                ApiResult.Success(data)
            } else {
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                // This report has the same shape as the one in getConversationList. The only
                // difference is reportOnly = true, which this method also sets in both of its
                // catch blocks.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = tag,
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[$tag] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = true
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
            // The model name "CardAvatarResult" is written both into modelName and into the
            // technical message. If the response type of this call changes, both literals need the
            // same update.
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
                    endpoint = tag,
                    modelName = "CardAvatarResult",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    code = null,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = logMessage,
                    requestId = null,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = true
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Cancellation is rethrown before any reporting, so a cancelled avatar load produces
            // no error event and no result value.
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = tag,
                    code = null,
                    message = "接口请求失败",
                    technicalMessage = "[$tag] ${e.message ?: e.javaClass.simpleName}",
                    requestId = null,
                    errorKind = if (e is IOException) "network" else "unknown",
                    isContractFailure = false,
                    reportOnly = true
                )
            )
            ApiResult.Exception(e)
        }
    }

    /**
     * Fetches a single conversation by convId, by sdkTargetId, or by both. The request map is
     * built only from usable identifiers, and the rest of the flow matches getConversationList,
     * with the payload typed as ConversationItem.
     */
    override suspend fun getConversationDetail(
        convId: Int?,
        sdkTargetId: String
    ): ApiResult<ConversationItem> {
        val tag = ""
        return try {
            // The map is typed String to Any so that it can hold both the Int conv_id and the
            // String sdk_target_id, and mutable so that each key can be added conditionally.
            val params = mutableMapOf<String, Any>()
            // convId is sent only when it is non-null and positive. Null, 0 and -1 all leave
            // conv_id out of the request instead of sending a placeholder value.
            convId?.takeIf { it > 0 }?.let { params["conv_id"] = it }
            // The target id is trimmed and dropped when nothing is left. For example, "  abc " is
            // sent as "abc", while "   " is not sent at all. If convId is also omitted, the API
            // receives an empty map.
            val trimmed = sdkTargetId.trim().takeIf { it.isNotEmpty() }
            if (trimmed != null) params["sdk_target_id"] = trimmed
            val response = api.getConversationDetail(params)
            if (response.code == 200) {
                val data = response.data ?: EmptyData()
                ApiResult.Success(data as ConversationItem)
            } else {
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = tag,
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[$tag] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = false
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
            // Decode failures here are labelled with ConversationItem, the declared result type,
            // in both the technical message and the modelName field of the report.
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
                    endpoint = tag,
                    modelName = "ConversationItem",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    code = null,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = logMessage,
                    requestId = null,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = tag,
                    code = null,
                    message = "接口请求失败",
                    technicalMessage = "[$tag] ${e.message ?: e.javaClass.simpleName}",
                    requestId = null,
                    errorKind = if (e is IOException) "network" else "unknown",
                    isContractFailure = false,
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        }
    }


    /**
     * Switches a conversation to another job. The whole try/catch is the expression body, so the
     * last expression of each branch is the returned ApiResult. Both ids are sent without checks,
     * unlike getConversationDetail, which drops a non-positive conversation id.
     */
    override suspend fun changeConversationJob(
        convId: Int,
        jobId: Int,
    ): ApiResult<EmptyData> = try {
        // The body is a read-only map holding conv_id and job_id exactly as passed in, with no
        // filtering of zero or negative values.
        val response = api.changeConversationJob(
            mapOf(
                "conv_id" to convId,
                "job_id" to jobId,
            )
        )
        if (response.code == 200) {
            ApiResult.Success((response.data ?: EmptyData()) as EmptyData)
        } else {
            if (response.code.isAuthenticationErrorCode()) {
                AuthEvents.notifyUnauthorized(response.code)
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    code = response.code,
                    message = response.message.ifBlank { "请求失败" },
                    technicalMessage = "[] code=${response.code} message=${response.message}",
                    requestId = response.requestId,
                    errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                    isContractFailure = !response.code.isKnownResponseCode(),
                    reportOnly = false,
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
            append(" model=EmptyData")
            if (field.isNotEmpty()) append(" field=$field")
            if (expected.isNotEmpty()) append(" expected=$expected")
            if (actual.isNotEmpty()) append(" actual=$actual")
        }
        // This decode report leaves code and requestId to ApiErrorReport's defaults instead of
        // passing null explicitly as getConversationList does; the parsed triple and the
        // json_decode classification are the same.
        ApiErrorEvents.notify(
            ApiErrorReport(
                endpoint = "",
                modelName = "EmptyData",
                fieldPath = field,
                expected = expected,
                actual = actual,
                message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                technicalMessage = detail,
                errorKind = "json_decode",
                isContractFailure = true,
                reportOnly = false,
            )
        )
        ApiResult.Exception(e)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // e::class.java.simpleName gives the same simple class name as the e.javaClass.simpleName
        // used in other methods, so the technical text looks the same whichever form is used.
        val detail = "[] ${e.message ?: e::class.java.simpleName}"
        ApiErrorEvents.notify(
            ApiErrorReport(
                endpoint = "",
                message = "接口请求失败",
                technicalMessage = detail,
                errorKind = if (e is IOException) "network" else "unknown",
                reportOnly = false,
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
        // entity_type and entity_id are forwarded unchanged, while forceRefresh is encoded as the
        // number 1 or 0 rather than a JSON boolean. For example, forceRefresh = true sends
        // force_refresh = 1.
        val response = api.getImToken(
            mapOf(
                "entity_type" to entityType,
                "entity_id" to entityId,
                "force_refresh" to if (forceRefresh) 1 else 0,
            )
        )
        // Only code 200 produces Success, with the payload typed as ImTokenData. Every other code
        // goes through the auth check, the report and the Error result below.
        if (response.code == 200) {
            ApiResult.Success((response.data ?: EmptyData()) as ImTokenData)
        } else {
            if (response.code.isAuthenticationErrorCode()) {
                AuthEvents.notifyUnauthorized(response.code)
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    code = response.code,
                    message = response.message.ifBlank { "请求失败" },
                    technicalMessage = "[] code=${response.code} message=${response.message}",
                    requestId = response.requestId,
                    errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                    isContractFailure = !response.code.isKnownResponseCode(),
                    reportOnly = false,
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
                modelName = "ImTokenData",
                fieldPath = field,
                expected = expected,
                actual = actual,
                message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                technicalMessage = detail,
                errorKind = "json_decode",
                isContractFailure = true,
                reportOnly = false,
            )
        )
        ApiResult.Exception(e)
    } catch (e: Throwable) {
        // Cancellation is rethrown first so that a cancelled token request does not reach the
        // network-or-unknown report, which would otherwise record it as a failure.
        if (e is CancellationException) throw e
        val detail = "[] ${e.message ?: e::class.java.simpleName}"
        ApiErrorEvents.notify(
            ApiErrorReport(
                endpoint = "",
                message = "接口请求失败",
                technicalMessage = detail,
                errorKind = if (e is IOException) "network" else "unknown",
                reportOnly = false,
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
        // bizType is fixed at 1 for every conversation created here. Optional fields become null
        // instead of placeholders: a blank source and a jobId of 0 or less are both sent as null.
        // For example, source "  " with jobId 0 sends null for both, while source "chat" with
        // jobId 12 sends both unchanged.
        val response = api.createConversation(
            ConversationCreateRequest(
                targetUserId = targetUserId,
                bizType = 1,
                myEntityType = myEntityType,
                myEntityId = myEntityId,
                source = source.takeIf { it.isNotBlank() },
                jobId = if (jobId > 0) jobId else null,
            )
        )
        // On 200 the payload is a ConversationCreateResult. The conversion to ConversationItem
        // happens only in the trailing map applied to the whole try expression, after the success,
        // error or exception result has been chosen.
        if (response.code == 200) {
            ApiResult.Success((response.data ?: EmptyData()) as ConversationCreateResult)
        } else {
            if (response.code.isAuthenticationErrorCode()) {
                AuthEvents.notifyUnauthorized(response.code)
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    code = response.code,
                    message = response.message.ifBlank { "请求失败" },
                    technicalMessage = "[] code=${response.code} message=${response.message}",
                    requestId = response.requestId,
                    errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                    isContractFailure = !response.code.isKnownResponseCode(),
                    reportOnly = false,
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
        // The decode report names ConversationCreateResult, the model the response is decoded
        // into, rather than the ConversationItem that callers finally receive after the trailing
        // map.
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
                modelName = "ConversationCreateResult",
                fieldPath = field,
                expected = expected,
                actual = actual,
                message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                technicalMessage = detail,
                errorKind = "json_decode",
                isContractFailure = true,
                reportOnly = false,
            )
        )
        ApiResult.Exception(e)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        val detail = "[] ${e.message ?: e::class.java.simpleName}"
        // The value returned by notify is discarded; let only serves to make ApiResult.Exception
        // the value of this catch branch, so the trailing map receives a result here as well.
        ApiErrorEvents.notify(
            ApiErrorReport(
                endpoint = "",
                message = "接口请求失败",
                technicalMessage = detail,
                errorKind = if (e is IOException) "network" else "unknown",
                reportOnly = false,
            )
        ).let {
            ApiResult.Exception(e)
        }
    }.map { createResult -> createResult.toConversationItem() }


    /**
     * Opens a chat with source "job_detail" and wraps every server reply in a
     * ConversationCreateOutcome inside Success, so non-200 codes never become ApiResult.Error here
     * and callers must check for Ready or Blocked. Only a thrown failure produces
     * ApiResult.Exception.
     */
    override suspend fun createJobDetailConversation(targetUserId: Int, jobId: Int): ApiResult<ConversationCreateOutcome> {
        return try {
            // The request pins myEntityType to "job_seeker", myEntityId to 0 and source to
            // "job_detail". jobId is passed through even when it is 0 or negative, unlike
            // createConversation, which turns non-positive ids into null.
            val response = api.createConversation(
                ConversationCreateRequest(
                    targetUserId = targetUserId,
                    bizType = 1,
                    myEntityType = "job_seeker",
                    myEntityId = 0,
                    source = "job_detail",
                    jobId = jobId
                )
            )
            // Only the exact code 40100 triggers the unauthorized event, and it is sent without a
            // code argument. This method does not consult isAuthenticationErrorCode, and
            // processing continues afterwards to build an outcome for the caller.
            if (response.code == 40100) {
                AuthEvents.notifyUnauthorized()
            }
            val data = response.data
            // The top-level message wins. When it is blank, the prompt message inside nextAction
            // is used, and when that is missing too the text stays empty until one of the defaults
            // below is applied.
            val nextMessage = response.message.ifBlank {
                data?.nextAction?.prompt?.message.orEmpty()
            }
            val sdkTargetId = data?.sdkTargetId
            // Ready needs all four conditions: code 200, non-null data, convId above 0 and a
            // non-blank sdkTargetId. For example, code 200 with convId 15 but sdkTargetId "" falls
            // through to Blocked, which carries code 200 and "开聊失败" when neither message is set.
            if (response.code == 200 && data != null && data.convId > 0 && !sdkTargetId.isNullOrBlank()) {
                ApiResult.Success(
                    ConversationCreateOutcome.Ready(
                        conversation = data.toConversationItem(),
                        message = nextMessage.ifBlank { "开聊成功" }
                    )
                )
            } else {
                // Blocked keeps nextAction, which is null when data is missing, together with the
                // response code, so the caller has the same inputs whether the server refused or
                // the payload was incomplete.
                ApiResult.Success(
                    ConversationCreateOutcome.Blocked(
                        nextAction = data?.nextAction,
                        message = nextMessage.ifBlank { "开聊失败" },
                        code = response.code
                    )
                )
            }
        } catch (t: Throwable) {
            // No separate JsonDataException branch exists here, so a decode failure is reported
            // with only endpoint, message and technical text, leaving the other report fields at
            // their defaults.
            if (t is CancellationException) throw t
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "im/conversation/create",
                    message = "接口请求失败",
                    technicalMessage = "[im/conversation/create] ${t.message ?: t::class.java.simpleName}"
                )
            )
            ApiResult.Exception(t)
        }
    }

    /**
     * Creates a conversation from a caller-built request and returns the raw
     * ConversationCreateResult, with the top-level message attached through withTopLevelMessage.
     * Any payload that either allows an SDK handoff or carries guidance is returned as Success,
     * whatever the response code.
     */
    override suspend fun createResumeDetailConversation(request: ConversationCreateRequest): ApiResult<ConversationCreateResult> {
        return try {
            val response = api.createConversation(request)
            // As in createJobDetailConversation, only code 40100 fires the unauthorized event,
            // with no code argument. Processing continues afterwards, so a payload with guidance
            // that arrives with that code can still be returned as Success.
            if (response.code == 40100) {
                AuthEvents.notifyUnauthorized()
            }
            val data = response.data
            // A handoff needs a positive convId and a non-blank sdkTargetId. Null data turns
            // convId into 0 through the elvis, so there is no handoff, and the sdkTargetId check
            // also fails.
            val hasSdkHandoff = (data?.convId ?: 0) > 0 && !data?.sdkTargetId.isNullOrBlank()
            // Guidance counts as present when either actionStatus or action is non-blank. Null
            // data makes both checks report blank, so there is no guidance.
            val hasGuidance = !data?.actionStatus.isNullOrBlank() || !data?.action.isNullOrBlank()
            // Together with the next branch, Success is returned whenever data is non-null and at
            // least one flag holds. For example, code 403 with actionStatus set still yields
            // Success, with the server message attached through withTopLevelMessage.
            if (response.code == 200 && data != null && (hasSdkHandoff || hasGuidance)) {
                ApiResult.Success(data.withTopLevelMessage(response.message))
            } else if (data != null && (hasGuidance || hasSdkHandoff)) {
                ApiResult.Success(data.withTopLevelMessage(response.message))
            } else {
                // When nothing usable came back, the user message depends on the code: a 200 with
                // no usable data gets the fixed "会话数据异常，无法进入聊天", and any other code gets the
                // server message, or "开聊失败" when that is blank.
                val userMessage = if (response.code == 200) {
                    "会话数据异常，无法进入聊天"
                } else {
                    response.message.ifBlank { "开聊失败" }
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "im/conversation/create",
                        code = response.code,
                        message = userMessage,
                        technicalMessage = "[im/conversation/create] code=${response.code} message=${response.message}",
                        requestId = response.requestId
                    )
                )
                // This Error carries only code and the chosen user message. The requestId goes
                // into the report above but is not passed to the caller.
                ApiResult.Error(response.code, userMessage)
            }
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "im/conversation/create",
                    message = "接口请求失败",
                    technicalMessage = "[im/conversation/create] ${t.message ?: t::class.java.simpleName}"
                )
            )
            ApiResult.Exception(t)
        }
    }

    /**
     * Sets the top flag of a conversation. isTop is sent as a Boolean value, unlike getImToken and
     * setConversationCandidateStatus, which encode their flags as 1 or 0.
     */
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
                ApiResult.Success(response.data ?: EmptyData())
            } else {
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                // None of this method's three reports passes reportOnly, so ApiErrorReport's
                // default applies, where most neighbouring methods pass false explicitly.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[$endpoint] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode())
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
                    modelName = "EmptyData",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = userMessage,
                    technicalMessage = debug,
                    errorKind = "json_decode",
                    isContractFailure = true)
            )
            ApiResult.Exception(e)
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            val debug = "[$endpoint] ${t.message ?: t::class.java.simpleName}"
            // The local named action holds the error kind, not a server action: "network" for
            // IOException and its subclasses, "unknown" for everything else.
            val action = if (t is IOException) "network" else "unknown"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    message = "接口请求失败",
                    technicalMessage = debug,
                    errorKind = action)
            )
            ApiResult.Exception(t)
        }
    }


    /** 会话免打扰开关 */
    override suspend fun setConversationMuted(convId: Int, isMuted: Boolean): ApiResult<EmptyData> {
        // This value, named requestId, is the endpoint tag for reports and the bracketed prefix of
        // technical text. The report's own requestId field comes from the response, so keep the
        // two apart when editing.
        val requestId = ""
        return try {
            // is_muted is sent as the Boolean itself, and conv_id as given, with no filtering of
            // non-positive ids.
            val resp = api.setConversationMuted(mapOf("conv_id" to convId, "is_muted" to isMuted))
            if (resp.code == 200) {
                ApiResult.Success(resp.data ?: EmptyData())
            } else {
                // 感知鉴权失效业务码
                if (resp.code.isAuthenticationErrorCode()) AuthEvents.notifyUnauthorized(resp.code)
                // statusLabel is built once and then placed after the bracketed tag to form the
                // technical message of the error report.
                val statusLabel = "code=${resp.code} message=${resp.message}"
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = requestId,
                        code = resp.code,
                        message = resp.message.ifBlank { "请求失败" },
                        technicalMessage = "[$requestId] $statusLabel",
                        requestId = resp.requestId,
                        errorKind = if (resp.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !resp.code.isKnownResponseCode(),
                        reportOnly = false
                    )
                )
                ApiResult.Error(resp.code, resp.message, resp.requestId, resp.action, resp.retryAfter)
            }
        } catch (e: Throwable) {
            // JsonDataException 独立捕获，结构化上报字段解析错误
            if (e is JsonDataException) {
                // Inside the single catch, the decode check runs before the cancellation check.
                // This order is harmless, because JsonDataException and CancellationException
                // belong to unrelated exception hierarchies, so no throwable can match both.
                val (fieldPath, expectedType, actualType) = parseJsonDataException(e.message ?: "")
                // The user message is built piece by piece but matches the single-template form
                // used elsewhere: field a, expected b and actual c give "接口数据解析失败：字段 a 类型不匹配，期望 b
                // 实际 c". Unlike the technical text, empty parts are still written.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = requestId,
                        modelName = "EmptyData",
                        fieldPath = fieldPath,
                        expected = expectedType,
                        actual = actualType,
                        message = buildString {
                            append("接口数据解析失败：")
                            append("字段 ")
                            append(fieldPath)
                            append(" 类型不匹配，期望 ")
                            append(expectedType)
                            append(" 实际 ")
                            append(actualType)
                        },
                        technicalMessage = buildString {
                            append("[$requestId] 字段解析失败")
                            append(" model=EmptyData")
                            if (fieldPath.isNotEmpty()) append(" field=$fieldPath")
                            if (expectedType.isNotEmpty()) append(" expected=$expectedType")
                            if (actualType.isNotEmpty()) append(" actual=$actualType")
                        },
                        errorKind = "json_decode",
                        isContractFailure = true,
                        reportOnly = false
                    )
                )
                // This return leaves the whole function, so the cancellation check and the generic
                // report below run only for failures that are not decode errors.
                return ApiResult.Exception(e)
            }
            // CancellationException 必须重抛以正常取消协程
            if (e is CancellationException) throw e

            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = requestId,
                    message = "接口请求失败",
                    technicalMessage = "[$requestId] ${e.message ?: e.javaClass.simpleName}",
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        }
    }

    /** 标记会话已读 */
    override suspend fun markConversationRead(convId: Int): ApiResult<EmptyData> {
        // Same role as in setConversationMuted: this value is the endpoint tag, while the report's
        // requestId comes from the response.
        val requestId = ""
        return try {
            // Only conv_id is sent, as given. A positive id is not enforced here, unlike
            // getConversationDetail.
            val resp = api.markConversationRead(mapOf("conv_id" to convId))
            if (resp.code == 200) {
                ApiResult.Success(resp.data ?: EmptyData())
            } else {
                // 感知鉴权失效业务码
                if (resp.code.isAuthenticationErrorCode()) AuthEvents.notifyUnauthorized(resp.code)
                val statusLabel = "code=${resp.code} message=${resp.message}"
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = requestId,
                        code = resp.code,
                        message = resp.message.ifBlank { "请求失败" },
                        technicalMessage = "[$requestId] $statusLabel",
                        requestId = resp.requestId,
                        errorKind = if (resp.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !resp.code.isKnownResponseCode(),
                        reportOnly = false
                    )
                )
                ApiResult.Error(resp.code, resp.message, resp.requestId, resp.action, resp.retryAfter)
            }
        } catch (e: Throwable) {
            // JsonDataException 独立捕获，结构化上报字段解析错误
            if (e is JsonDataException) {
                // Decode handling matches setConversationMuted. The report is labelled EmptyData
                // because that is the response type of this call.
                val (fieldPath, expectedType, actualType) = parseJsonDataException(e.message ?: "")
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = requestId,
                        modelName = "EmptyData",
                        fieldPath = fieldPath,
                        expected = expectedType,
                        actual = actualType,
                        message = buildString {
                            append("接口数据解析失败：")
                            append("字段 ")
                            append(fieldPath)
                            append(" 类型不匹配，期望 ")
                            append(expectedType)
                            append(" 实际 ")
                            append(actualType)
                        },
                        technicalMessage = buildString {
                            append("[$requestId] 字段解析失败")
                            append(" model=EmptyData")
                            if (fieldPath.isNotEmpty()) append(" field=$fieldPath")
                            if (expectedType.isNotEmpty()) append(" expected=$expectedType")
                            if (actualType.isNotEmpty()) append(" actual=$actualType")
                        },
                        errorKind = "json_decode",
                        isContractFailure = true,
                        reportOnly = false
                    )
                )
                return ApiResult.Exception(e)
            }
            // CancellationException 必须重抛以正常取消协程
            if (e is CancellationException) throw e

            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = requestId,
                    message = "接口请求失败",
                    technicalMessage = "[$requestId] ${e.message ?: e.javaClass.simpleName}",
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        }
    }

    /** 信息流反馈 */
    override suspend fun reportInfoStreamFeedback(deliveryId: Int, action: String): ApiResult<EmptyData> {
        val requestId = ""
        return try {
            // delivery_id and action are forwarded unchanged. No check of the action value happens
            // in this method, so an unexpected value is rejected, if at all, only by a non-200
            // reply.
            val resp = api.reportInfoStreamFeedback(mapOf("delivery_id" to deliveryId, "action" to action))
            if (resp.code == 200) {
                ApiResult.Success(resp.data ?: EmptyData())
            } else {
                // 感知鉴权失效业务码
                if (resp.code.isAuthenticationErrorCode()) AuthEvents.notifyUnauthorized(resp.code)
                val statusLabel = "code=${resp.code} message=${resp.message}"
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = requestId,
                        code = resp.code,
                        message = resp.message.ifBlank { "请求失败" },
                        technicalMessage = "[$requestId] $statusLabel",
                        requestId = resp.requestId,
                        errorKind = if (resp.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !resp.code.isKnownResponseCode(),
                        reportOnly = false
                    )
                )
                ApiResult.Error(resp.code, resp.message, resp.requestId, resp.action, resp.retryAfter)
            }
        } catch (e: Throwable) {
            // JsonDataException 独立捕获，结构化上报字段解析错误
            if (e is JsonDataException) {
                val (fieldPath, expectedType, actualType) = parseJsonDataException(e.message ?: "")
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = requestId,
                        modelName = "EmptyData",
                        fieldPath = fieldPath,
                        expected = expectedType,
                        actual = actualType,
                        message = buildString {
                            append("接口数据解析失败：")
                            append("字段 ")
                            append(fieldPath)
                            append(" 类型不匹配，期望 ")
                            append(expectedType)
                            append(" 实际 ")
                            append(actualType)
                        },
                        technicalMessage = buildString {
                            append("[$requestId] 字段解析失败")
                            append(" model=EmptyData")
                            if (fieldPath.isNotEmpty()) append(" field=$fieldPath")
                            if (expectedType.isNotEmpty()) append(" expected=$expectedType")
                            if (actualType.isNotEmpty()) append(" actual=$actualType")
                        },
                        errorKind = "json_decode",
                        isContractFailure = true,
                        reportOnly = false
                    )
                )
                return ApiResult.Exception(e)
            }
            // CancellationException 必须重抛以正常取消协程
            if (e is CancellationException) throw e

            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = requestId,
                    message = "接口请求失败",
                    technicalMessage = "[$requestId] ${e.message ?: e.javaClass.simpleName}",
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        }
    }


    /**
     * Searches one conversation's messages through safeCall, which supplies the full success,
     * error, decode and exception handling. The model label "PageData" only names the model in
     * decode reports; the real result type is PageData<ChatSearchMessage>, inferred as T.
     */
    override suspend fun searchMessages(
        convId: Int,
        keyword: String,
        page: Int,
        pageSize: Int
    ): ApiResult<PageData<ChatSearchMessage>> = safeCall("", "PageData") {
        api.searchMessages(
            mapOf(
                "conv_id" to convId,
                "keyword" to keyword,
                "page" to page,
                "page_size" to pageSize
            )
        )
    }

    /**
     * Keyword tips are fetched through safeCall. The keyword is sent as typed, with no trimming or
     * blank check, so an empty keyword still reaches the API.
     */
    override suspend fun getKeywordTips(keyword: String): ApiResult<KeywordTipsData> =
        safeCall("", "KeywordTipsData") {
            api.getKeywordTips(mapOf("keyword" to keyword))
        }

    /**
     * Call-limit status for one conversation, delegated to safeCall with its own model label for
     * decode reports.
     */
    override suspend fun getCallLimitStatus(convId: Int): ApiResult<CallLimitStatusData> =
        safeCall("", "CallLimitStatusData") {
            api.getCallLimitStatus(mapOf("conv_id" to convId))
        }

    /*
     * Calls the API and maps the response, a decoding failure or any other
     * failure to an ApiResult, reporting every failure to ApiErrorEvents.
     */
    private suspend inline fun <reified T : Any> safeCall(
        logicModule: String,
        logicModel: String,
        crossinline block: suspend () -> BaseResponse<T>
    ): ApiResult<T> {
        // Because this helper is inline with a reified T, its body is copied into each caller, so
        // every use gets its own catch blocks and a real runtime type for T. crossinline on block
        // stops the lambda from returning out of the caller.
        return try {
            val response = block()
            if (response.code == 200) {
                ApiResult.Success(response.data ?: EmptyData() as T)
            } else {
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                // orEmpty tolerates a null message before ifBlank substitutes "请求失败", so the
                // report always receives some user-facing text.
                val displayMessage = response.message.orEmpty().ifBlank { "请求失败" }
                val logicDetail = buildString {
                    append("[$logicModule] code=${response.code} message=${response.message}")
                }
                // The errorKind test is written negated, but it produces the same mapping as the
                // hand-written methods: codes that isKnownResponseCode rejects get "unknown_code"
                // and a contract-failure flag, and recognised ones get "unknown".
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = logicModule,
                        code = response.code,
                        message = displayMessage,
                        technicalMessage = logicDetail,
                        requestId = response.requestId,
                        errorKind = if (!response.code.isKnownResponseCode()) "unknown_code" else "unknown",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = false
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
        } catch (throwable: JsonDataException) {
            // The parsed triple is kept whole and read through first, second and third, which hold
            // the field path, the expected type and the actual value.
            val info = parseJsonDataException(throwable.message.orEmpty())
            val detail = buildString {
                append("[$logicModule] 字段解析失败")
                append(" model=$logicModel")
                if (info.first.isNotEmpty()) append(" field=${info.first}")
                if (info.second.isNotEmpty()) append(" expected=${info.second}")
                if (info.third.isNotEmpty()) append(" actual=${info.third}")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = logicModule,
                    modelName = logicModel,
                    fieldPath = info.first,
                    expected = info.second,
                    actual = info.third,
                    message = "接口数据解析失败：字段 ${info.first} 类型不匹配，期望 ${info.second} 实际 ${info.third}",
                    technicalMessage = detail,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            ApiResult.Exception(throwable)
        } catch (throwable: Throwable) {
            // Cancellation is rethrown before any reporting. The JsonDataException branch above
            // needs no such check, because it catches only decode failures.
            if (throwable is CancellationException) throw throwable
            val logicMessage = throwable.message ?: throwable.javaClass.simpleName
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = logicModule,
                    message = "接口请求失败",
                    technicalMessage = "[$logicModule] $logicMessage",
                    errorKind = when (throwable) {
                        is IOException -> "network"
                        else -> "unknown"
                    },
                    reportOnly = false
                )
            )
            ApiResult.Exception(throwable)
        }
    }

    /**
     * Remote implementation of [MessagesRepository]. Maps API responses to
     * [ApiResult], emits global error/auth events and parses JSON decode
     * failures into field-level errors.
     */

    override suspend fun requestUrgeReminder(
        convId: Int,
        fromSdkUserId: String,
        toSdkUserId: String
    ): ApiResult<EmptyData> = try {
        // Sends the conversation id together with both SDK user ids, from and to, exactly as
        // given. Empty strings are not filtered out, so the API receives them as they are.
        val response =
            api.requestUrgeReminder(
                mapOf(
                    "conv_id" to convId,
                    "from_sdk_user_id" to fromSdkUserId,
                    "to_sdk_user_id" to toSdkUserId
                )
            )
        // On 200 a missing payload becomes EmptyData. The reports in this method leave reportOnly
        // to ApiErrorReport's default instead of passing false.
        if (response.code == 200) {
            ApiResult.Success(response.data ?: EmptyData())
        } else {
            if (response.code.isAuthenticationErrorCode()) AuthEvents.notifyUnauthorized(response.code)
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    code = response.code,
                    message = response.message.ifBlank { "请求失败" },
                    technicalMessage = "[] code=${response.code} message=${response.message}",
                    requestId = response.requestId,
                    errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                    isContractFailure = !response.code.isKnownResponseCode()
                )
            )
            ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
        }
    } catch (e: JsonDataException) {
        // traceId is declared separately in each catch branch because the expression-bodied try
        // leaves no place for a local shared by the branches.
        val traceId = ""
        val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
        val log = buildString {
            append("[$traceId] 字段解析失败")
            append(" model=EmptyData")
            if (field.isNotEmpty()) append(" field=$field")
            if (expected.isNotEmpty()) append(" expected=$expected")
            if (actual.isNotEmpty()) append(" actual=$actual")
        }
        ApiErrorEvents.notify(
            ApiErrorReport(
                endpoint = traceId,
                modelName = "EmptyData",
                fieldPath = field,
                expected = expected,
                actual = actual,
                message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                technicalMessage = log,
                errorKind = "json_decode",
                isContractFailure = true
            )
        )
        ApiResult.Exception(e)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        val traceId = ""
        ApiErrorEvents.notify(
            ApiErrorReport(
                endpoint = traceId,
                message = "接口请求失败",
                technicalMessage = "[$traceId] ${e.message ?: e.javaClass.simpleName}",
                errorKind = if (e is IOException) "network" else "unknown"
            )
        )
        ApiResult.Exception(e)
    }

    /**
     * Calls handleUrge with the conversation id, both SDK user ids and source, and returns
     * UrgeAttemptData. A 200 with no data yields UrgeAttemptData() with its defaults, the same
     * fallback checkUrgeConnected uses.
     */
    override suspend fun handleUrge(
        convId: Int,
        fromSdkUserId: String,
        toSdkUserId: String,
        source: String
    ): ApiResult<UrgeAttemptData> = try {
        val response =
            api.handleUrge(
                mapOf(
                    "conv_id" to convId,
                    "from_sdk_user_id" to fromSdkUserId,
                    "to_sdk_user_id" to toSdkUserId,
                    "source" to source
                )
            )
        if (response.code == 200) {
            // Falling back to a default instance here means a 200 reply is never reported as an
            // error because its payload was missing.
            ApiResult.Success(response.data ?: UrgeAttemptData())
        } else {
            if (response.code.isAuthenticationErrorCode()) AuthEvents.notifyUnauthorized(response.code)
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    code = response.code,
                    message = response.message.ifBlank { "请求失败" },
                    technicalMessage = "[] code=${response.code} message=${response.message}",
                    requestId = response.requestId,
                    errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                    isContractFailure = !response.code.isKnownResponseCode()
                )
            )
            ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
        }
    } catch (e: JsonDataException) {
        val traceId = ""
        val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
        val log = buildString {
            append("[$traceId] 字段解析失败")
            append(" model=UrgeAttemptData")
            if (field.isNotEmpty()) append(" field=$field")
            if (expected.isNotEmpty()) append(" expected=$expected")
            if (actual.isNotEmpty()) append(" actual=$actual")
        }
        ApiErrorEvents.notify(
            ApiErrorReport(
                endpoint = traceId,
                modelName = "UrgeAttemptData",
                fieldPath = field,
                expected = expected,
                actual = actual,
                message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                technicalMessage = log,
                errorKind = "json_decode",
                isContractFailure = true
            )
        )
        ApiResult.Exception(e)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        val traceId = ""
        ApiErrorEvents.notify(
            ApiErrorReport(
                endpoint = traceId,
                message = "接口请求失败",
                technicalMessage = "[$traceId] ${e.message ?: e.javaClass.simpleName}",
                errorKind = if (e is IOException) "network" else "unknown"
            )
        )
        ApiResult.Exception(e)
    }

    /**
     * Sends the same three fields as requestUrgeReminder, without source, and returns
     * UrgeAttemptData. The default instance covers a 200 with no data, so success always carries
     * an object.
     */
    override suspend fun checkUrgeConnected(
        convId: Int,
        fromSdkUserId: String,
        toSdkUserId: String
    ): ApiResult<UrgeAttemptData> = try {
        val response =
            api.checkUrgeConnected(
                mapOf(
                    "conv_id" to convId,
                    "from_sdk_user_id" to fromSdkUserId,
                    "to_sdk_user_id" to toSdkUserId
                )
            )
        if (response.code == 200) {
            ApiResult.Success(response.data ?: UrgeAttemptData())
        } else {
            if (response.code.isAuthenticationErrorCode()) AuthEvents.notifyUnauthorized(response.code)
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    code = response.code,
                    message = response.message.ifBlank { "请求失败" },
                    technicalMessage = "[] code=${response.code} message=${response.message}",
                    requestId = response.requestId,
                    errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                    isContractFailure = !response.code.isKnownResponseCode()
                )
            )
            ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
        }
    } catch (e: JsonDataException) {
        val traceId = ""
        val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
        val log = buildString {
            append("[$traceId] 字段解析失败")
            append(" model=UrgeAttemptData")
            if (field.isNotEmpty()) append(" field=$field")
            if (expected.isNotEmpty()) append(" expected=$expected")
            if (actual.isNotEmpty()) append(" actual=$actual")
        }
        ApiErrorEvents.notify(
            ApiErrorReport(
                endpoint = traceId,
                modelName = "UrgeAttemptData",
                fieldPath = field,
                expected = expected,
                actual = actual,
                message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                technicalMessage = log,
                errorKind = "json_decode",
                isContractFailure = true
            )
        )
        ApiResult.Exception(e)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        val traceId = ""
        ApiErrorEvents.notify(
            ApiErrorReport(
                endpoint = traceId,
                message = "接口请求失败",
                technicalMessage = "[$traceId] ${e.message ?: e.javaClass.simpleName}",
                errorKind = if (e is IOException) "network" else "unknown"
            )
        )
        ApiResult.Exception(e)
    }


    // Each call maps the API response to a result and reports failures as error events.
    override suspend fun getUrgeConfig(
        convId: Int,
        fromSdkUserId: String,
        toSdkUserId: String
    ): ApiResult<ChatUrgeConfig> {
        // The three request values are gathered in a map first and then sent. Unlike the
        // expression-bodied urge calls above, this method uses a block body with catches in
        // sequence.
        return try {
            val map = mapOf(
                "conv_id" to convId,
                "from_sdk_user_id" to fromSdkUserId,
                "to_sdk_user_id" to toSdkUserId
            )
            val resp = api.getUrgeConfig(map)
            if (resp.code == 200) {
                // Missing data falls back to an empty payload before the cast
                val data = (resp.data ?: EmptyData()) as ChatUrgeConfig
                ApiResult.Success(data)
            } else {
                if (resp.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(resp.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        code = resp.code,
                        message = resp.message.ifBlank { "请求失败" },
                        technicalMessage = "[] code=${resp.code} message=${resp.message}",
                        requestId = resp.requestId,
                        errorKind = if (resp.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !resp.code.isKnownResponseCode(),
                        reportOnly = false
                    )
                )
                ApiResult.Error(
                    resp.code,
                    resp.message,
                    resp.requestId,
                    resp.action,
                    resp.retryAfter
                )
            }
        } catch (e: JsonDataException) {
            // The technical message is assembled inside the report call, with the bracketed tag
            // written piece by piece. Only the non-empty parts of the parsed triple are added, as
            // in the other methods.
            val (field, expected, actual) = parseJsonDataException(e.message ?: "")
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    modelName = "ChatUrgeConfig",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = buildString {
                        append("[")
                        append("")
                        append("] 字段解析失败")
                        append(" model=ChatUrgeConfig")
                        if (field.isNotEmpty()) append(" field=$field")
                        if (expected.isNotEmpty()) append(" expected=$expected")
                        if (actual.isNotEmpty()) append(" actual=$actual")
                    },
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        } catch (e: CancellationException) {
            // This dedicated catch, placed before Throwable, rethrows cancellation. It works the
            // same as the in-branch check that other methods use, and JsonDataException has
            // already been caught above it.
            throw e
        } catch (e: Throwable) {
            // branch holds the error kind: "network" for IOException and its subclasses, and
            // "unknown" for all other throwables.
            val branch = if (e is IOException) "network" else "unknown"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    message = "接口请求失败",
                    technicalMessage = "[] ${e.message ?: e::class.java.simpleName}",
                    errorKind = branch,
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        }
    }

    /**
     * Calls addBlacklist with target_id and block_type as given. removeBlacklist and isBlacklisted
     * send the same two keys, so a change to the key names should reach all three methods.
     */
    override suspend fun addBlacklist(targetId: Int, blockType: String): ApiResult<EmptyData> {
        return try {
            val map = mapOf(
                "target_id" to targetId,
                "block_type" to blockType
            )
            val resp = api.addBlacklist(map)
            if (resp.code == 200) {
                val data = (resp.data ?: EmptyData()) as EmptyData
                ApiResult.Success(data)
            } else {
                if (resp.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(resp.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        code = resp.code,
                        message = resp.message.ifBlank { "请求失败" },
                        technicalMessage = "[] code=${resp.code} message=${resp.message}",
                        requestId = resp.requestId,
                        errorKind = if (resp.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !resp.code.isKnownResponseCode(),
                        reportOnly = false
                    )
                )
                ApiResult.Error(
                    resp.code,
                    resp.message,
                    resp.requestId,
                    resp.action,
                    resp.retryAfter
                )
            }
        } catch (e: JsonDataException) {
            val (field, expected, actual) = parseJsonDataException(e.message ?: "")
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    modelName = "EmptyData",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = buildString {
                        append("[")
                        append("")
                        append("] 字段解析失败")
                        append(" model=EmptyData")
                        if (field.isNotEmpty()) append(" field=$field")
                        if (expected.isNotEmpty()) append(" expected=$expected")
                        if (actual.isNotEmpty()) append(" actual=$actual")
                    },
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            val branch = if (e is IOException) "network" else "unknown"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    message = "接口请求失败",
                    technicalMessage = "[] ${e.message ?: e::class.java.simpleName}",
                    errorKind = branch,
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        }
    }

    /**
     * Mirrors addBlacklist against removeBlacklist, with the same map keys, the same fallback to
     * EmptyData and the same reporting on every failure path.
     */
    override suspend fun removeBlacklist(targetId: Int, blockType: String): ApiResult<EmptyData> {
        return try {
            val map = mapOf(
                "target_id" to targetId,
                "block_type" to blockType
            )
            val resp = api.removeBlacklist(map)
            if (resp.code == 200) {
                val data = (resp.data ?: EmptyData()) as EmptyData
                ApiResult.Success(data)
            } else {
                if (resp.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(resp.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        code = resp.code,
                        message = resp.message.ifBlank { "请求失败" },
                        technicalMessage = "[] code=${resp.code} message=${resp.message}",
                        requestId = resp.requestId,
                        errorKind = if (resp.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !resp.code.isKnownResponseCode(),
                        reportOnly = false
                    )
                )
                ApiResult.Error(
                    resp.code,
                    resp.message,
                    resp.requestId,
                    resp.action,
                    resp.retryAfter
                )
            }
        } catch (e: JsonDataException) {
            val (field, expected, actual) = parseJsonDataException(e.message ?: "")
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    modelName = "EmptyData",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = buildString {
                        append("[")
                        append("")
                        append("] 字段解析失败")
                        append(" model=EmptyData")
                        if (field.isNotEmpty()) append(" field=$field")
                        if (expected.isNotEmpty()) append(" expected=$expected")
                        if (actual.isNotEmpty()) append(" actual=$actual")
                    },
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            val branch = if (e is IOException) "network" else "unknown"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    message = "接口请求失败",
                    technicalMessage = "[] ${e.message ?: e::class.java.simpleName}",
                    errorKind = branch,
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        }
    }


    /**
     * 消息仓库实现。
     * 网络/解析错误映射为 ApiResult。
     */
    /**
     * 黑名单检测。
     */
    override suspend fun isBlacklisted(targetId: Int, blockType: String): ApiResult<Boolean> {
        val traceId = ""
        return try {
            val response = api.checkBlacklisted(
                mapOf("target_id" to targetId, "block_type" to blockType)
            )
            // The raw response is rewrapped as a BaseResponse whose payload is a Boolean.
            // isBlocked must equal 1 exactly: 1 gives true, while 0, any other number or missing
            // data all give false. requestId, action and retryAfter are copied across unchanged.
            val normalized = BaseResponse(
                response.code,
                response.message,
                (response.data?.isBlocked == 1),
                requestId = response.requestId,
                action = response.action,
                retryAfter = response.retryAfter
            )
            // normalized.data comes from a comparison, so it holds a real Boolean here. The elvis
            // to false only satisfies the nullable payload type of BaseResponse.
            if (normalized.code == 200) {
                ApiResult.Success(normalized.data ?: false)
            } else {
                if (normalized.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(normalized.code)
                }
                // The safe call on message covers a null message as well as a blank one before
                // falling back to "请求失败".
                val safeMessage = normalized.message?.takeIf { it.isNotBlank() } ?: "请求失败"
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = traceId,
                        code = normalized.code,
                        message = safeMessage,
                        technicalMessage = "[$traceId] code=${normalized.code} message=${normalized.message}",
                        requestId = normalized.requestId,
                        errorKind = if (normalized.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !normalized.code.isKnownResponseCode(),
                        reportOnly = false
                    )
                )
                ApiResult.Error(normalized.code, normalized.message, normalized.requestId, normalized.action, normalized.retryAfter)
            }
        } catch (t: Throwable) {
            if (t is JsonDataException) {
                val field = parseJsonDataException(t.message.orEmpty())
                // The decode report is labelled with the boxed Boolean class name, "Boolean",
                // matching the result type of this method rather than the decoded model.
                val modelName = Boolean::class.javaObjectType.simpleName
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
                        endpoint = traceId,
                        modelName = modelName,
                        fieldPath = field.first,
                        expected = field.second,
                        actual = field.third,
                        message = "接口数据解析失败：字段 ${field.first} 类型不匹配，期望 ${field.second} 实际 ${field.third}",
                        technicalMessage = detailBuilder.toString(),
                        errorKind = "json_decode",
                        isContractFailure = true,
                        reportOnly = false
                    )
                )
                return ApiResult.Exception(t)
            }
            if (t is CancellationException) throw t
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = traceId,
                    message = "接口请求失败",
                    technicalMessage = "[$traceId] ${t.message ?: t.javaClass.simpleName}",
                    errorKind = if (t is IOException) "network" else "unknown",
                    reportOnly = false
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
            // convId is sent twice, under conv_id and under conversation_id, so the endpoint
            // receives the id under either key.
            val response = api.applyContact(
                mapOf("conv_id" to convId, "conversation_id" to convId, "contact_type" to contactType)
            )
            if (response.code == 200) {
                // A 200 with no data falls back to ContactApplyData() with its defaults, so
                // success always carries a data object.
                ApiResult.Success(response.data ?: ContactApplyData())
            } else {
                // 对“需补全微信”等业务错误做降级成功：把失败信息带回 data，让 UI 决定是否提示/引导。
                val d = response.data
                // Only a non-200 reply whose data sets requiresWechatSupplement is turned into
                // Success, with the server message copied into the data. For example, code 400
                // with that flag gives Success carrying the message, while code 400 with no data
                // gives Error.
                if (d != null && d.requiresWechatSupplement) {
                    ApiResult.Success(d.copy(message = response.message))
                } else {
                    // This Error carries only code and message. This path neither notifies
                    // AuthEvents nor reports to ApiErrorEvents, so authentication codes go
                    // unannounced here.
                    ApiResult.Error(response.code, response.message)
                }
            }
        } catch (t: Throwable) {
            // Cancellation is rethrown. Every other throwable becomes ApiResult.Exception here
            // without an ApiErrorEvents report, unlike isBlacklisted and saveOwnWechat.
            if (t is CancellationException) throw t
            ApiResult.Exception(t)
        }
    }

    /**
     * 同意交换联系方式。
     */
    override suspend fun agreeContact(applyId: Int): ApiResult<ContactAgreeData> {
        return try {
            // Agreement is keyed by apply_id only. The rest mirrors applyContact: a non-200 reply
            // with requiresWechatSupplement becomes Success with the server message copied in,
            // other failures become a bare Error, and nothing is reported.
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
            if (t is CancellationException) throw t
            // Thrown failures are returned without any report, as in applyContact; only
            // cancellation escapes as an exception.
            ApiResult.Exception(t)
        }
    }

    /**
     * 保存本人微信。
     */
    override suspend fun saveOwnWechat(isRecruiter: Boolean, companyId: Int, wechat: String): ApiResult<EmptyData> {
        val traceId = ""
        return try {
            // The role picks the endpoint. Recruiters go to saveCompanyWechat, with company_id
            // added only when companyId is above 0; everyone else goes to saveResumeWechat. For
            // example, isRecruiter true with companyId 0 sends only the wechat entry.
            val response = if (isRecruiter) {
                // The map is mutable so that company_id can be added conditionally after
                // construction.
                val body = mutableMapOf<String, Any>("wechat" to wechat)
                if (companyId > 0) body["company_id"] = companyId
                api.saveCompanyWechat(body)
            } else {
                // The same wechat value is sent under both wechat and wechat_id in this branch.
                api.saveResumeWechat(mapOf("wechat" to wechat, "wechat_id" to wechat))
            }

            if (response.code == 200) {
                ApiResult.Success(response.data ?: EmptyData())
            } else {
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                val safeMessage = response.message?.takeIf { it.isNotBlank() } ?: "请求失败"
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = traceId,
                        code = response.code,
                        message = safeMessage,
                        technicalMessage = "[$traceId] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = false
                    )
                )
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (t: Throwable) {
            if (t is JsonDataException) {
                val field = parseJsonDataException(t.message.orEmpty())
                // The model label comes from the class, which gives "EmptyData", the same text
                // that other methods write as a literal.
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
                        endpoint = traceId,
                        modelName = modelName,
                        fieldPath = field.first,
                        expected = field.second,
                        actual = field.third,
                        message = "接口数据解析失败：字段 ${field.first} 类型不匹配，期望 ${field.second} 实际 ${field.third}",
                        technicalMessage = detailBuilder.toString(),
                        errorKind = "json_decode",
                        isContractFailure = true,
                        reportOnly = false
                    )
                )
                return ApiResult.Exception(t)
            }
            if (t is CancellationException) throw t
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = traceId,
                    message = "接口请求失败",
                    technicalMessage = "[$traceId] ${t.message ?: t.javaClass.simpleName}",
                    errorKind = if (t is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            ApiResult.Exception(t)
        }
    }


    /** 聊天消息仓库：统一聊天会话接口 */



    // 标记拒绝
    override suspend fun rejectContact(applyId: Int): ApiResult<BusinessCardStateData> {
        // Endpoint tag and silent flag passed along with every error report
        val endpoint = ""
        val silent = false
        return try {
            val response = api.rejectContact(mapOf("apply_id" to applyId))
            if (response.code == 200) {
                // A 200 with no data yields BusinessCardStateData() with its defaults, so a
                // successful rejection always returns a state object.
                val data = response.data ?: BusinessCardStateData()
                ApiResult.Success(data)
            } else {
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                val reason = "[$endpoint] code=${response.code} message=${response.message}"
                // Here the file-level ERROR_PREFIX is the fallback for a blank message; it holds
                // the same text as the inline literal used by other methods.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = response.code,
                        message = if (response.message.isBlank()) ERROR_PREFIX else response.message,
                        technicalMessage = reason,
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) {
                            "unknown"
                        } else {
                            "unknown_code"
                        },
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = silent
                    )
                )
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (e: JsonDataException) {
            val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
            val reason = buildString {
                append("[$endpoint] 字段解析失败")
                append(" model=BusinessCardStateData")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            val message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    modelName = "BusinessCardStateData",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = message,
                    technicalMessage = reason,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = silent
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            val reason = "[$endpoint] ${e.message ?: e.javaClass.simpleName}"
            // IOException subclasses are classed as network failures. Anything else thrown by the
            // call is classed as "unknown".
            val errorType = when (e) {
                is IOException -> "network"
                else -> "unknown"
            }
            // EXCEPTION_PREFIX supplies the user-facing text for thrown failures, while the
            // technical text keeps the throwable's message or class name.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    message = EXCEPTION_PREFIX,
                    technicalMessage = reason,
                    errorKind = errorType,
                    reportOnly = silent
                )
            )
            ApiResult.Exception(e)
        }
    }

    // 撤回名片申请
    override suspend fun withdrawContact(applyId: Int): ApiResult<BusinessCardStateData> {
        // Endpoint tag and silent flag passed along with every error report
        val endpoint = ""
        val silent = false
        return try {
            // Same flow as rejectContact but against withdrawContact. Both return
            // BusinessCardStateData and use the file-level constants for their fallback messages.
            val response = api.withdrawContact(mapOf("apply_id" to applyId))
            if (response.code == 200) {
                val data = response.data ?: BusinessCardStateData()
                ApiResult.Success(data)
            } else {
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                val reason = "[$endpoint] code=${response.code} message=${response.message}"
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = response.code,
                        message = if (response.message.isBlank()) ERROR_PREFIX else response.message,
                        technicalMessage = reason,
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) {
                            "unknown"
                        } else {
                            "unknown_code"
                        },
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = silent
                    )
                )
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (e: JsonDataException) {
            val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
            val reason = buildString {
                append("[$endpoint] 字段解析失败")
                append(" model=BusinessCardStateData")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            val message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    modelName = "BusinessCardStateData",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = message,
                    technicalMessage = reason,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = silent
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            val reason = "[$endpoint] ${e.message ?: e.javaClass.simpleName}"
            val errorType = when (e) {
                is IOException -> "network"
                else -> "unknown"
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    message = EXCEPTION_PREFIX,
                    technicalMessage = reason,
                    errorKind = errorType,
                    reportOnly = silent
                )
            )
            ApiResult.Exception(e)
        }
    }

    // 获取私密通话信息
    override suspend fun privateCall(conversationId: Int): ApiResult<PrivateCallData> {
        // Endpoint tag and silent flag passed along with every error report
        val endpoint = ""
        val silent = false
        return try {
            // The request uses the key conversation_id rather than conv_id, which most
            // conversation calls in this class use.
            val response = api.privateCall(mapOf("conversation_id" to conversationId))
            if (response.code == 200) {
                val data = response.data ?: EmptyData()
                ApiResult.Success(data as PrivateCallData)
            } else {
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                val reason = "[$endpoint] code=${response.code} message=${response.message}"
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = response.code,
                        message = if (response.message.isBlank()) ERROR_PREFIX else response.message,
                        technicalMessage = reason,
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) {
                            "unknown"
                        } else {
                            "unknown_code"
                        },
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = silent
                    )
                )
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (e: JsonDataException) {
            val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
            val reason = buildString {
                append("[$endpoint] 字段解析失败")
                append(" model=PrivateCallData")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            val message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    modelName = "PrivateCallData",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = message,
                    technicalMessage = reason,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = silent
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            val reason = "[$endpoint] ${e.message ?: e.javaClass.simpleName}"
            val errorType = when (e) {
                is IOException -> "network"
                else -> "unknown"
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    message = EXCEPTION_PREFIX,
                    technicalMessage = reason,
                    errorKind = errorType,
                    reportOnly = silent
                )
            )
            ApiResult.Exception(e)
        }
    }


    // Each request calls the API, maps the response to an ApiResult, and reports
    // failures, including JSON decoding errors.

    override suspend fun logContactCall(request: ContactCallLogRequest): ApiResult<EmptyData> {
        // This non-blank tag appears both as the report endpoint and in brackets at the start of
        // each technical message in this method.
        val endpoint = "im/contact/call-log"
        return try {
            // The request object is sent unchanged, so its field names and encoding are defined by
            // ContactCallLogRequest, not here.
            val response = api.logContactCall(request)
            if (response.code == 200) {
                ApiResult.Success(response.data ?: EmptyData())
            } else {
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[$endpoint] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode()
                    )
                )
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (e: JsonDataException) {
            val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
            val rawSample = buildString {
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
                    modelName = "EmptyData",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = userMessage,
                    technicalMessage = rawSample,
                    errorKind = "json_decode",
                    isContractFailure = true
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    message = "接口请求失败",
                    technicalMessage = "[$endpoint] ${e.message ?: e.javaClass.simpleName}",
                    errorKind = if (e is IOException) "network" else "unknown"
                )
            )
            ApiResult.Exception(e)
        }
    }

    /**
     * Counterpart of logContactCall with its own tag and ContactCopyLogRequest. Request handling
     * and reporting are the same.
     */
    override suspend fun logContactCopy(request: ContactCopyLogRequest): ApiResult<EmptyData> {
        val endpoint = "im/contact/copy-log"
        return try {
            val response = api.logContactCopy(request)
            if (response.code == 200) {
                ApiResult.Success(response.data ?: EmptyData())
            } else {
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[$endpoint] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode()
                    )
                )
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (e: JsonDataException) {
            val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
            val rawSample = buildString {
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
                    modelName = "EmptyData",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = userMessage,
                    technicalMessage = rawSample,
                    errorKind = "json_decode",
                    isContractFailure = true
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    message = "接口请求失败",
                    technicalMessage = "[$endpoint] ${e.message ?: e.javaClass.simpleName}",
                    errorKind = if (e is IOException) "network" else "unknown"
                )
            )
            ApiResult.Exception(e)
        }
    }

    override suspend fun recordRecommendationFirstReply(conversationId: Int): ApiResult<EmptyData> {
        val endpoint = ""
        return try {
            // The body holds only conversation_id, passed as given.
            val body = mapOf("conversation_id" to conversationId)
            val response = api.recordRecommendationFirstReply(body)
            if (response.code == 200) {
                ApiResult.Success(response.data ?: EmptyData())
            } else {
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[$endpoint] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode()
                    )
                )
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (e: JsonDataException) {
            val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
            val rawSample = buildString {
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
                    modelName = "EmptyData",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = userMessage,
                    technicalMessage = rawSample,
                    errorKind = "json_decode",
                    isContractFailure = true
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    message = "接口请求失败",
                    technicalMessage = "[$endpoint] ${e.message ?: e.javaClass.simpleName}",
                    errorKind = if (e is IOException) "network" else "unknown"
                )
            )
            ApiResult.Exception(e)
        }
    }


    /**
     * Reuses the conversation job-options endpoint and flattens its two job lists into one
     * ChatJobOptionsResult. The flattening runs before the code check, so it also runs on error
     * replies.
     */
    override suspend fun getRecruiterChatJobOptions(): ApiResult<ChatJobOptionsResult> {
        // Tag used as the "[...]" prefix of debug messages
        val endpoint = ""
        val silent = false
        return try {
            val resp = api.getConversationJobOptions()
            val data = resp.data
            // Communicated jobs come first, then uncommunicated ones, each converted by
            // toChatJobOption. For example, communicated [A, B] and uncommunicated [C] give [A, B,
            // C]. Missing lists count as empty, and a missing emptyMessage becomes empty text.
            val options = ChatJobOptionsResult(
                (data?.communicatedJobs.orEmpty() + data?.uncommunicatedJobs.orEmpty()).map { it.toChatJobOption() },
                data?.emptyMessage.orEmpty()
            )
            // The rewrapped response carries code, message, the flattened options and requestId,
            // so the rest of the method works on the converted payload rather than the raw one.
            val normalized = BaseResponse(resp.code, resp.message, options, resp.requestId)
            if (normalized.code == 200) {
                val data = (normalized.data ?: EmptyData()) as ChatJobOptionsResult
                ApiResult.Success(data)
            } else {
                if (normalized.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(normalized.code)
                }
                val message = normalized.message.ifBlank { "请求失败" }
                val meta = "[$endpoint] code=${normalized.code} message=${normalized.message}"
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = normalized.code,
                        message = message,
                        technicalMessage = meta,
                        requestId = normalized.requestId,
                        errorKind = if (normalized.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !normalized.code.isKnownResponseCode(),
                        reportOnly = silent
                    )
                )
                ApiResult.Error(normalized.code, normalized.message, normalized.requestId, normalized.action, normalized.retryAfter)
            }
        } catch (err: JsonDataException) {
            val message = err.message.orEmpty()
            val (fieldName, expected, actual) = parseJsonDataException(message)
            val debugInfo = buildString {
                append("[$endpoint] 字段解析失败")
                append(" model=ChatJobOptionsResult")
                if (fieldName.isNotEmpty()) append(" field=$fieldName")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            val displayMessage = "接口数据解析失败：字段 $fieldName 类型不匹配，期望 $expected 实际 $actual"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    modelName = "ChatJobOptionsResult",
                    fieldPath = fieldName,
                    expected = expected,
                    actual = actual,
                    message = displayMessage,
                    technicalMessage = debugInfo,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = silent
                )
            )
            ApiResult.Exception(err)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            val message = e.message ?: e::class.java.simpleName
            val debugInfo = "[$endpoint] $message"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    message = "接口请求失败",
                    technicalMessage = debugInfo,
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = silent
                )
            )
            ApiResult.Exception(e)
        }
    }

    /**
     * Returns the job-options payload as decoded, without the flattening done by
     * getRecruiterChatJobOptions. A 200 with no data yields ConversationJobOptionsData() with its
     * defaults.
     */
    override suspend fun getConversationJobOptions(): ApiResult<ConversationJobOptionsData> {
        // Tag used as the "[...]" prefix of debug messages
        val endpoint = ""
        val silent = false
        return try {
            val resp = api.getConversationJobOptions()
            if (resp.code == 200) {
                ApiResult.Success(resp.data ?: ConversationJobOptionsData())
            } else {
                if (resp.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(resp.code)
                }
                val message = resp.message.ifBlank { "请求失败" }
                val meta = "[$endpoint] code=${resp.code} message=${resp.message}"
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = resp.code,
                        message = message,
                        technicalMessage = meta,
                        requestId = resp.requestId,
                        errorKind = if (resp.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !resp.code.isKnownResponseCode(),
                        reportOnly = silent
                    )
                )
                ApiResult.Error(resp.code, resp.message, resp.requestId, resp.action, resp.retryAfter)
            }
        } catch (err: JsonDataException) {
            val message = err.message.orEmpty()
            val (fieldName, expected, actual) = parseJsonDataException(message)
            val debugInfo = buildString {
                append("[$endpoint] 字段解析失败")
                append(" model=ConversationJobOptionsData")
                if (fieldName.isNotEmpty()) append(" field=$fieldName")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            val displayMessage = "接口数据解析失败：字段 $fieldName 类型不匹配，期望 $expected 实际 $actual"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    modelName = "ConversationJobOptionsData",
                    fieldPath = fieldName,
                    expected = expected,
                    actual = actual,
                    message = displayMessage,
                    technicalMessage = debugInfo,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = silent
                )
            )
            ApiResult.Exception(err)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            val message = e.message ?: e::class.java.simpleName
            val debugInfo = "[$endpoint] $message"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    message = "接口请求失败",
                    technicalMessage = debugInfo,
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = silent
                )
            )
            ApiResult.Exception(e)
        }
    }


    /**
     * Finds the first application for resumeId within page 1 of recruiter applications. Only those
     * 50 entries are searched, so an application beyond them comes back as Success(null), the same
     * as no application at all.
     */
    override suspend fun getLatestApplicationForResume(resumeId: Int): ApiResult<ChatDeliveryOption?> {
        val reqId = ""
        val debugInfo = false
        // The fetch result is held as ApiResult<PageData<ChatDeliveryOption>> so the lookup below
        // is applied to it in one place, after all error handling.
        val result: ApiResult<PageData<ChatDeliveryOption>> = try {
            // Page 1 with page_size 50 is requested on every call. resumeId is not sent, so the
            // filtering happens on the client.
            val response = api.getRecruiterApplications(mapOf("page" to 1, "page_size" to 50))
            if (response.code == 200) {
                // A missing payload is an empty page
                @Suppress("UNCHECKED_CAST")
                val page = response.data ?: PageData(emptyList(), 0, 1, 50, false)
                ApiResult.Success(page)
            } else {
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                // The endpoint tag is passed as the first, positional ApiErrorReport argument, and
                // the remaining fields are named.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        reqId,
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[$reqId] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                    )
                )
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (e: JsonDataException) {
            val (fieldName, expectedType, actualType) = parseJsonDataException(e.message ?: "")
            val rawBriefRes = buildString {
                append("[$reqId] 字段解析失败")
                append(" model=PageData")
                if (fieldName.isNotEmpty()) append(" field=$fieldName")
                if (expectedType.isNotEmpty()) append(" expected=$expectedType")
                if (actualType.isNotEmpty()) append(" actual=$actualType")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    reqId, "PageData", fieldName, expectedType, actualType,
                    message = "接口数据解析失败：字段 $fieldName 类型不匹配，期望 $expectedType 实际 $actualType",
                    technicalMessage = rawBriefRes,
                    errorKind = "json_decode",
                    isContractFailure = true,
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(
                ApiErrorReport(
                    reqId,
                    message = "接口请求失败",
                    technicalMessage = "[$reqId] ${e.message ?: e.javaClass.simpleName}",
                    errorKind = if (e is IOException) "network" else "unknown",
                )
            )
            ApiResult.Exception(e)
        }
        // map applies the lookup to the page: firstOrNull returns the first entry whose resumeId
        // matches, or null when none does. For example, resumeId 42 among entries 17, 42 and 42
        // returns the first 42 entry, while resumeId 99 returns null.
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
        interviewAddress: String,
        contactName: String,
        contactMobile: String,
        remark: String
    ): ApiResult<InterviewCreateResult> {
        val reqId = ""
        val debugInfo = false
        return try {
            // The body always carries conversation_id, interview_time, interview_type,
            // contact_name and contact_mobile. Ids are added only when positive, and address and
            // remark only when they are non-empty after trimming.
            val data = mutableMapOf<String, Any>().apply {
                put("conversation_id", conversationId)
                // For example, jobId 0, applicationId 7 and companyId 3 add application_id 7 and
                // company_id 3 but no job_id.
                if (jobId > 0) put("job_id", jobId)
                if (applicationId > 0) put("application_id", applicationId)
                if (companyId > 0) put("company_id", companyId)
                // interview_time is passed as the Long received, with no unit conversion in this
                // method.
                put("interview_time", interviewTime)
                put("interview_type", interviewType)
                put("contact_name", contactName)
                put("contact_mobile", contactMobile)
                // The address is trimmed before the emptiness check, so "  " is left out, while "
                // Room 2 " is sent as "Room 2". remark below follows the same rule.
                interviewAddress?.trim()?.takeIf { it.isNotEmpty() }?.let { put("interview_address", it) }
                remark?.trim()?.takeIf { it.isNotEmpty() }?.let { put("remark", it) }
            }
            val response = api.createInterview(data)
            if (response.code == 200) {
                // A missing payload takes the model's defaults
                val page = response.data ?: InterviewCreateResult()
                ApiResult.Success(page)
            } else {
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        reqId,
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[$reqId] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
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
            // The tag, the model label and the parsed triple are passed positionally, and the
            // message and classification fields are named.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    reqId, "InterviewCreateResult", fieldName, expectedType, actualType,
                    message = "接口数据解析失败：字段 $fieldName 类型不匹配，期望 $expectedType 实际 $actualType",
                    technicalMessage = rawBriefRes,
                    errorKind = "json_decode",
                    isContractFailure = true,
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(
                ApiErrorReport(
                    reqId,
                    message = "接口请求失败",
                    technicalMessage = "[$reqId] ${e.message ?: e.javaClass.simpleName}",
                    errorKind = if (e is IOException) "network" else "unknown",
                )
            )
            ApiResult.Exception(e)
        }
    }



    /**
     * Fetches interview contacts and returns only the list: the trailing map unwraps list from the
     * InterviewContactListData in the Success payload.
     */
    override suspend fun getInterviewContacts(companyId: Int): ApiResult<List<InterviewContactItem>> =
        try {
            // company_id is included only when positive; otherwise an empty map is sent.
            val map = buildMap<String, Any> {
                if (companyId > 0) put("company_id", companyId)
            }
            val response = api.getInterviewContacts(map)
            if (response.code == 200) {
                // A null payload becomes an empty contact list.
                val data = response.data ?: InterviewContactListData()
                ApiResult.Success(data)
            } else {
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                // The literal endpoint matches the bracketed prefix of the technical messages in
                // this method, so keep the two strings the same if either changes.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "interview/contact/list",
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[interview/contact/list] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = false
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
                append("[interview/contact/list] 字段解析失败")
                append(" model=InterviewContactListData")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "interview/contact/list",
                    modelName = "InterviewContactListData",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = msg,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            val detail = "[interview/contact/list] ${e.message ?: e.javaClass.simpleName}"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "interview/contact/list",
                    message = "接口请求失败",
                    technicalMessage = detail,
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false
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
            // id is sent only when non-null and positive, and company_id only when positive. Name
            // and mobile are always sent trimmed, and role only when non-empty after trimming. For
            // example, id null with contactRole "  " sends neither id nor contact_role.
            val map = buildMap<String, Any> {
                id?.takeIf { it > 0 }?.let { put("id", it) }
                if (companyId > 0) put("company_id", companyId)
                put("contact_name", contactName.trim())
                put("contact_mobile", contactMobile.trim())
                contactRole.trim().takeIf { it.isNotEmpty() }?.let { put("contact_role", it) }
            }
            val response = api.saveInterviewContact(map)
            if (response.code == 200) {
                val data = response.data ?: EmptyData()
                ApiResult.Success(data as InterviewContactItem)
            } else {
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                // As in getInterviewContacts, the endpoint literal and the bracketed prefix must
                // stay the same string.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "interview/contact/save",
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[interview/contact/save] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = false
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
                    endpoint = "interview/contact/save",
                    modelName = "InterviewContactItem",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = msg,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            val detail = "[interview/contact/save] ${e.message ?: e.javaClass.simpleName}"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "interview/contact/save",
                    message = "接口请求失败",
                    technicalMessage = detail,
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        }


    // Each call maps the API response or failure to an ApiResult and reports
    // non-success outcomes to ApiErrorEvents.

    override suspend fun getInterviewDetail(interviewId: Int, companyId: Int): ApiResult<InterviewDetailData> {
        val serviceName = ""
        return try {
            // buildMap infers its value type from the Int entries. interview_id is always present,
            // and company_id is added only when positive.
            val body = buildMap {
                put("interview_id", interviewId)
                if (companyId > 0) {
                    put("company_id", companyId)
                }
            }
            val response = api.getInterviewDetail(body)
            if (response.code == 200) {
                ApiResult.Success((response.data ?: EmptyData()) as InterviewDetailData)
            } else {
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                val message = response.message.ifBlank { "请求失败" }
                val diag = "[$serviceName] code=${response.code} message=${response.message}"
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = serviceName,
                        code = response.code,
                        message = message,
                        technicalMessage = diag,
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = false,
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
            val (field, expected, actual) = parseJsonDataException(e.message ?: "")
            val diag = buildString {
                append("[$serviceName] 字段解析失败")
                append(" model=InterviewDetailData")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            // The named arguments here come in a different order from other methods, which does
            // not change the report.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = serviceName,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = diag,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    modelName = "InterviewDetailData",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    reportOnly = false,
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            val msg = e.message ?: e.javaClass.simpleName
            val diag = "[$serviceName] $msg"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = serviceName,
                    message = "接口请求失败",
                    technicalMessage = diag,
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false,
                )
            )
            ApiResult.Exception(e)
        }
    }

    override suspend fun submitInterviewNoShowComplaint(interviewId: Int, reason: String): ApiResult<EmptyData> {
        val serviceName = ""
        return try {
            // reason is sent exactly as given, with no trimming or blank check, unlike the
            // optional reason in feedbackInterview.
            val response = api.submitInterviewNoShowComplaint(
                mapOf(
                    "interview_id" to interviewId,
                    "reason" to reason,
                )
            )
            if (response.code == 200) {
                ApiResult.Success((response.data ?: EmptyData()) as EmptyData)
            } else {
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                val message = response.message.ifBlank { "请求失败" }
                val diag = "[$serviceName] code=${response.code} message=${response.message}"
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = serviceName,
                        code = response.code,
                        message = message,
                        technicalMessage = diag,
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = false,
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
                    endpoint = serviceName,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = diag,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    modelName = "EmptyData",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    reportOnly = false,
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            val msg = e.message ?: e.javaClass.simpleName
            val diag = "[$serviceName] $msg"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = serviceName,
                    message = "接口请求失败",
                    technicalMessage = diag,
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false,
                )
            )
            ApiResult.Exception(e)
        }
    }

    override suspend fun feedbackInterview(interviewId: Int, feedback: Int, reason: String?): ApiResult<EmptyData> {
        val serviceName = ""
        return try {
            // feedback is always sent. feedback_reason is added only when the trimmed reason is
            // non-empty, so null, "" and "  " all leave it out.
            val body = buildMap {
                put("interview_id", interviewId)
                put("feedback", feedback)
                // trim().orEmpty() folds the null case into the empty case, so a single isNotEmpty
                // check covers both.
                val normalizedReason = reason?.trim().orEmpty()
                if (normalizedReason.isNotEmpty()) {
                    put("feedback_reason", normalizedReason)
                }
            }
            val response = api.feedbackInterview(body)
            if (response.code == 200) {
                ApiResult.Success((response.data ?: EmptyData()) as EmptyData)
            } else {
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                val message = response.message.ifBlank { "请求失败" }
                val diag = "[$serviceName] code=${response.code} message=${response.message}"
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = serviceName,
                        code = response.code,
                        message = message,
                        technicalMessage = diag,
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = false,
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
                    endpoint = serviceName,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = diag,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    modelName = "EmptyData",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    reportOnly = false,
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            val msg = e.message ?: e.javaClass.simpleName
            val diag = "[$serviceName] $msg"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = serviceName,
                    message = "接口请求失败",
                    technicalMessage = diag,
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false,
                )
            )
            ApiResult.Exception(e)
        }
    }



    override suspend fun getOfferInfo(offerId: Int): ApiResult<OfferInfo> {
        val apiPath = ""
        return try {
            // Looks up an offer by offer_id through getOfferInfo, and decodes the reply as
            // OfferInfo.
            val response = api.getOfferInfo(mapOf("offer_id" to offerId))
            if (response.code == 200) {
                ApiResult.Success((response.data ?: EmptyData()) as OfferInfo)
            } else {
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = apiPath,
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[$apiPath] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = false
                    )
                )
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (e: JsonDataException) {
            val (fieldName, expectedType, actualValue) = parseJsonDataException(e.message.orEmpty())
            val rawError = buildString {
                append("[$apiPath] 字段解析失败")
                append(" model=OfferInfo")
                if (fieldName.isNotEmpty()) append(" field=$fieldName")
                if (expectedType.isNotEmpty()) append(" expected=$expectedType")
                if (actualValue.isNotEmpty()) append(" actual=$actualValue")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = apiPath,
                    modelName = "OfferInfo",
                    fieldPath = fieldName,
                    expected = expectedType,
                    actual = actualValue,
                    message = "接口数据解析失败：字段 $fieldName 类型不匹配，期望 $expectedType 实际 $actualValue",
                    technicalMessage = rawError,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = apiPath,
                    message = "接口请求失败",
                    technicalMessage = "[$apiPath] ${e.message ?: e.javaClass.simpleName}",
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        }
    }

    /**
     * Uses the same api.getOfferInfo call as getOfferInfo but keys it by interview_id, plus
     * company_id when positive. Both methods therefore share one model and one API method, with
     * different query keys.
     */
    override suspend fun getOfferPreview(interviewId: Int, companyId: Int): ApiResult<OfferInfo> {
        val apiPath = ""
        return try {
            val response = api.getOfferInfo(buildMap {
                put("interview_id", interviewId)
                if (companyId > 0) put("company_id", companyId)
            })
            if (response.code == 200) {
                ApiResult.Success((response.data ?: EmptyData()) as OfferInfo)
            } else {
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = apiPath,
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[$apiPath] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = false
                    )
                )
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (e: JsonDataException) {
            val (fieldName, expectedType, actualValue) = parseJsonDataException(e.message.orEmpty())
            val rawError = buildString {
                append("[$apiPath] 字段解析失败")
                append(" model=OfferInfo")
                if (fieldName.isNotEmpty()) append(" field=$fieldName")
                if (expectedType.isNotEmpty()) append(" expected=$expectedType")
                if (actualValue.isNotEmpty()) append(" actual=$actualValue")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = apiPath,
                    modelName = "OfferInfo",
                    fieldPath = fieldName,
                    expected = expectedType,
                    actual = actualValue,
                    message = "接口数据解析失败：字段 $fieldName 类型不匹配，期望 $expectedType 实际 $actualValue",
                    technicalMessage = rawError,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = apiPath,
                    message = "接口请求失败",
                    technicalMessage = "[$apiPath] ${e.message ?: e.javaClass.simpleName}",
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        }
    }

    override suspend fun evaluateInterview(
        interviewId: Int,
        score: Int,
        content: String
    ): ApiResult<InterviewDetailData> {
        // This non-blank tag makes the technical messages of this method start with
        // "[interview/evaluate]".
        val apiPath = "interview/evaluate"
        return try {
            // score is sent unchanged, and content only when it is non-empty after trimming. The
            // reply is decoded as InterviewDetailData rather than EmptyData.
            val response = api.evaluateInterview(buildMap {
                put("interview_id", interviewId)
                put("score", score)
                content.trim()
                    .takeIf { it.isNotEmpty() }
                    ?.let { put("content", it) }
            })
            if (response.code == 200) {
                ApiResult.Success((response.data ?: EmptyData()) as InterviewDetailData)
            } else {
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = apiPath,
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[$apiPath] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = false
                    )
                )
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (e: JsonDataException) {
            val (fieldName, expectedType, actualValue) = parseJsonDataException(e.message.orEmpty())
            val rawError = buildString {
                append("[$apiPath] 字段解析失败")
                append(" model=InterviewDetailData")
                if (fieldName.isNotEmpty()) append(" field=$fieldName")
                if (expectedType.isNotEmpty()) append(" expected=$expectedType")
                if (actualValue.isNotEmpty()) append(" actual=$actualValue")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = apiPath,
                    modelName = "InterviewDetailData",
                    fieldPath = fieldName,
                    expected = expectedType,
                    actual = actualValue,
                    message = "接口数据解析失败：字段 $fieldName 类型不匹配，期望 $expectedType 实际 $actualValue",
                    technicalMessage = rawError,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = apiPath,
                    message = "接口请求失败",
                    technicalMessage = "[$apiPath] ${e.message ?: e.javaClass.simpleName}",
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        }
    }

    // Holds the suspend calls that accept, reject and process offers and interviews through
    // the API, and maps each response or error into an ApiResult.
    override suspend fun acceptInterview(interviewId: Int): ApiResult<EmptyData> {
        return try {
            // The body holds only interview_id. rejectInterview sends the same shape to its own
            // endpoint.
            val response = api.acceptInterview(mapOf("interview_id" to interviewId))
            if (response.code == 200) {
                ApiResult.Success(response.data ?: EmptyData())
            } else {
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = false,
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
            // The triple is unpacked into named locals, and the model label is kept in one
            // variable so that the technical text and modelName cannot drift apart.
            val parsed = parseJsonDataException(e.message.orEmpty())
            val field = parsed.first
            val expected = parsed.second
            val actual = parsed.third
            val model = "EmptyData"
            val technicalDetail = buildString {
                append("[] 字段解析失败")
                append(" model=$model")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    modelName = model,
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = technicalDetail,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false,
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    message = "接口请求失败",
                    technicalMessage = "[] ${e.message ?: e.javaClass.simpleName}",
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false,
                )
            )
            ApiResult.Exception(e)
        }
    }

    override suspend fun rejectInterview(interviewId: Int): ApiResult<EmptyData> {
        return try {
            // Same body shape and handling as acceptInterview, sent to rejectInterview.
            val response = api.rejectInterview(mapOf("interview_id" to interviewId))
            if (response.code == 200) {
                ApiResult.Success(response.data ?: EmptyData())
            } else {
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = false,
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
            val parsed = parseJsonDataException(e.message.orEmpty())
            val field = parsed.first
            val expected = parsed.second
            val actual = parsed.third
            val model = "EmptyData"
            val technicalDetail = buildString {
                append("[] 字段解析失败")
                append(" model=$model")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    modelName = model,
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = technicalDetail,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false,
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    message = "接口请求失败",
                    technicalMessage = "[] ${e.message ?: e.javaClass.simpleName}",
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false,
                )
            )
            ApiResult.Exception(e)
        }
    }

    override suspend fun processOffer(offerId: Int, isAccept: Int): ApiResult<EmptyData> {
        return try {
            // is_accept is the Int passed in, forwarded without checking its value.
            val response = api.processOffer(
                mapOf("offer_id" to offerId, "is_accept" to isAccept)
            )
            if (response.code == 200) {
                ApiResult.Success(response.data ?: EmptyData())
            } else {
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = false,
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
            val parsed = parseJsonDataException(e.message.orEmpty())
            val field = parsed.first
            val expected = parsed.second
            val actual = parsed.third
            val model = "EmptyData"
            val technicalDetail = buildString {
                append("[] 字段解析失败")
                append(" model=$model")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    modelName = model,
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = technicalDetail,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false,
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    message = "接口请求失败",
                    technicalMessage = "[] ${e.message ?: e.javaClass.simpleName}",
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false,
                )
            )
            ApiResult.Exception(e)
        }
    }


    // Each call maps the response or any failure onto an ApiResult and reports errors to ApiErrorEvents.
    override suspend fun getFileResumeAskDetail(logId: Int): ApiResult<FileResumeAskDetail> {
        val diagnostic = ""
        val silent = false
        return try {
            // The log id is sent under the key id, while respondToFileResumeAsk sends it as
            // log_id.
            val response = api.getFileResumeAskDetail(mapOf("id" to logId))
            if (response.code == 200) {
                ApiResult.Success((response.data ?: EmptyData()) as FileResumeAskDetail)
            } else {
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                // silent feeds reportOnly and, like diagnostic, is shared by all three report
                // paths, so one edit changes every report of this method.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = diagnostic,
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[$diagnostic] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = silent,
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
                    endpoint = diagnostic,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = technical,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    modelName = "FileResumeAskDetail",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    reportOnly = silent,
                ),
            )
            ApiResult.Exception(exception)
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = diagnostic,
                    message = "接口请求失败",
                    technicalMessage = "[$diagnostic] ${throwable.message ?: throwable.javaClass.simpleName}",
                    errorKind = if (throwable is IOException) "network" else "unknown",
                    reportOnly = silent,
                ),
            )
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
            // All three values go out as given. attachmentId is not filtered, so 0 is sent as 0.
            val response = api.respondToFileResumeAsk(
                mapOf(
                    "log_id" to logId,
                    "agree_type" to agreeType,
                    "attachment_id" to attachmentId,
                ),
            )
            if (response.code == 200) {
                // A 200 with no data yields FileResumeAskDetail() with its defaults.
                ApiResult.Success(response.data ?: FileResumeAskDetail())
            } else {
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = diagnostic,
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[$diagnostic] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = silent,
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
                    endpoint = diagnostic,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = technical,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    modelName = "FileResumeAskDetail",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    reportOnly = silent,
                ),
            )
            ApiResult.Exception(exception)
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = diagnostic,
                    message = "接口请求失败",
                    technicalMessage = "[$diagnostic] ${throwable.message ?: throwable.javaClass.simpleName}",
                    errorKind = if (throwable is IOException) "network" else "unknown",
                    reportOnly = silent,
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
            // feedback is added only when it is neither null nor blank, and is then trimmed. The
            // isNullOrBlank check lets the compiler treat feedback as non-null inside the if.
            val body = buildMap<String, Any> {
                put("application_id", applicationId)
                put("status", status)
                if (!feedback.isNullOrBlank()) {
                    put("feedback", feedback.trim())
                }
            }
            val response = api.updateApplicationStatus(body)
            if (response.code == 200) {
                ApiResult.Success(response.data ?: EmptyData())
            } else {
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = diagnostic,
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[$diagnostic] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = silent,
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
                    endpoint = diagnostic,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = technical,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    modelName = "EmptyData",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    reportOnly = silent,
                ),
            )
            ApiResult.Exception(exception)
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = diagnostic,
                    message = "接口请求失败",
                    technicalMessage = "[$diagnostic] ${throwable.message ?: throwable.javaClass.simpleName}",
                    errorKind = if (throwable is IOException) "network" else "unknown",
                    reportOnly = silent,
                ),
            )
            ApiResult.Exception(throwable)
        }
    }


    /**
     * 设置/取消会话候选人的不合适状态。
     * 成功后返回后端最新会话对象。
     */
    override suspend fun setConversationCandidateStatus(
        convId: Int,
        isUnsuitable: Boolean
    ): ApiResult<ConversationItem> {
        return try {
            // Uses conversation_id as the key and encodes the flag as 1 or 0. For example,
            // isUnsuitable = false sends is_unsuitable = 0.
            val response = api.setConversationCandidateStatus(
                mapOf(
                    "conversation_id" to convId,
                    "is_unsuitable" to if (isUnsuitable) 1 else 0
                )
            )
            if (response.code == 200) {
                ApiResult.Success((response.data ?: EmptyData()) as ConversationItem)
            } else {
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                // These reports omit reportOnly, leaving ApiErrorReport's default.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[] code=${response.code} message=${response.message}",
                        code = response.code,
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode()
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
                append(" model=ConversationItem")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    modelName = "ConversationItem",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = detailText,
                    errorKind = "json_decode",
                    isContractFailure = true
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    message = "接口请求失败",
                    technicalMessage = "[] ${e.message ?: e.javaClass.simpleName}",
                    errorKind = if (e is IOException) "network" else "unknown"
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
            // Only resume_id is sent, and the reply is decoded as ChatFavoriteResult.
            val response = api.toggleFavoriteResume(
                mapOf("resume_id" to resumeId)
            )
            if (response.code == 200) {
                ApiResult.Success((response.data ?: EmptyData()) as ChatFavoriteResult)
            } else {
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[] code=${response.code} message=${response.message}",
                        code = response.code,
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode()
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
                    modelName = "ChatFavoriteResult",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = detailText,
                    errorKind = "json_decode",
                    isContractFailure = true
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    message = "接口请求失败",
                    technicalMessage = "[] ${e.message ?: e.javaClass.simpleName}",
                    errorKind = if (e is IOException) "network" else "unknown"
                )
            )
            ApiResult.Exception(e)
        }
    }

    /** 获取候选人备注（企业侧） */
    override suspend fun getCandidateNote(companyId: Int, candidateId: Int): ApiResult<CandidateNote> {
        return try {
            // Both ids go out as given. A 200 with no data yields CandidateNote() with its
            // defaults.
            val response = api.getCandidateNote(mapOf("company_id" to companyId, "candidate_id" to candidateId))
            if (response.code == 200) {
                ApiResult.Success(response.data ?: CandidateNote())
            } else {
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[] code=${response.code} message=${response.message}",
                        code = response.code,
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode()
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
                append(" model=CandidateNote")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    modelName = "CandidateNote",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = detailText,
                    errorKind = "json_decode",
                    isContractFailure = true
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    message = "接口请求失败",
                    technicalMessage = "[] ${e.message ?: e.javaClass.simpleName}",
                    errorKind = if (e is IOException) "network" else "unknown"
                )
            )
            ApiResult.Exception(e)
        }
    }


    override suspend fun saveCandidateNote(
        companyId: Int,
        candidateId: Int,
        label: Int,
        note: String
    ): ApiResult<CandidateNote> {
        val endpoint = ""
        val silent = false
        return try {
            // label and note are sent exactly as given, including an empty note.
            val resp = api.saveCandidateNote(mapOf("company_id" to companyId, "candidate_id" to candidateId, "label" to label, "note" to note))
            // A missing payload gives an empty note
            if (resp.code == 200) return ApiResult.Success(resp.data ?: CandidateNote())
            if (resp.code.isAuthenticationErrorCode()) AuthEvents.notifyUnauthorized(resp.code)
            // This line is reached only for non-200 codes because of the early return above. The
            // report is written on one line but carries the same fields as the multi-line versions
            // in other methods.
            ApiErrorEvents.notify(ApiErrorReport(endpoint, code = resp.code, message = resp.message?.takeIf { it.isNotBlank() } ?: "请求失败", technicalMessage = "[$endpoint] code=${resp.code} message=${resp.message}", requestId = resp.requestId, errorKind = if (resp.code.isKnownResponseCode()) "unknown" else "unknown_code", isContractFailure = !resp.code.isKnownResponseCode(), reportOnly = silent))
            ApiResult.Error(resp.code, resp.message, resp.requestId, resp.action, resp.retryAfter)
        } catch (e: JsonDataException) {
            val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
            // The technical text is built by string concatenation, in the same order as the
            // buildString versions in other methods.
            var log = "[$endpoint] 字段解析失败"
            val model = "CandidateNote"
            log += " model=$model"
            if (field.isNotEmpty()) log += " field=$field"
            if (expected.isNotEmpty()) log += " expected=$expected"
            if (actual.isNotEmpty()) log += " actual=$actual"
            ApiErrorEvents.notify(ApiErrorReport(endpoint, model, field, expected, actual, message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual", technicalMessage = log, errorKind = "json_decode", isContractFailure = true, reportOnly = silent))
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(ApiErrorReport(endpoint, message = "接口请求失败", technicalMessage = "[$endpoint] ${e.message ?: e.javaClass.simpleName}", errorKind = if (e is IOException) "network" else "unknown", reportOnly = silent))
            ApiResult.Exception(e)
        }
    }

    override suspend fun getCandidateTags(
        companyId: Int
    ): ApiResult<List<CandidateTag>> {
        val endpoint = ""
        val silent = false
        return try {
            val resp = api.getCandidateTags(mapOf("company_id" to companyId))
            // A 200 with no data becomes an empty list rather than a null payload.
            if (resp.code == 200) return ApiResult.Success(resp.data ?: emptyList())
            if (resp.code.isAuthenticationErrorCode()) AuthEvents.notifyUnauthorized(resp.code)
            ApiErrorEvents.notify(ApiErrorReport(endpoint, code = resp.code, message = resp.message?.takeIf { it.isNotBlank() } ?: "请求失败", technicalMessage = "[$endpoint] code=${resp.code} message=${resp.message}", requestId = resp.requestId, errorKind = if (resp.code.isKnownResponseCode()) "unknown" else "unknown_code", isContractFailure = !resp.code.isKnownResponseCode(), reportOnly = silent))
            ApiResult.Error(resp.code, resp.message, resp.requestId, resp.action, resp.retryAfter)
        } catch (e: JsonDataException) {
            val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
            var log = "[$endpoint] 字段解析失败"
            // List::class.java is java.util.List, so the model label reads "List", without the
            // element type.
            val model = List::class.java.simpleName
            log += " model=$model"
            if (field.isNotEmpty()) log += " field=$field"
            if (expected.isNotEmpty()) log += " expected=$expected"
            if (actual.isNotEmpty()) log += " actual=$actual"
            ApiErrorEvents.notify(ApiErrorReport(endpoint, model, field, expected, actual, message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual", technicalMessage = log, errorKind = "json_decode", isContractFailure = true, reportOnly = silent))
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(ApiErrorReport(endpoint, message = "接口请求失败", technicalMessage = "[$endpoint] ${e.message ?: e.javaClass.simpleName}", errorKind = if (e is IOException) "network" else "unknown", reportOnly = silent))
            ApiResult.Exception(e)
        }
    }

    override suspend fun getCandidateTagIds(
        companyId: Int,
        candidateId: Int
    ): ApiResult<List<Int>> {
        val endpoint = ""
        val silent = false
        return try {
            val resp = api.getCandidateTagIds(mapOf("company_id" to companyId, "candidate_id" to candidateId))
            // A 200 with no data becomes an empty id list. Decode failures below are labelled
            // "List", as in getCandidateTags.
            if (resp.code == 200) return ApiResult.Success(resp.data ?: emptyList())
            if (resp.code.isAuthenticationErrorCode()) AuthEvents.notifyUnauthorized(resp.code)
            ApiErrorEvents.notify(ApiErrorReport(endpoint, code = resp.code, message = resp.message?.takeIf { it.isNotBlank() } ?: "请求失败", technicalMessage = "[$endpoint] code=${resp.code} message=${resp.message}", requestId = resp.requestId, errorKind = if (resp.code.isKnownResponseCode()) "unknown" else "unknown_code", isContractFailure = !resp.code.isKnownResponseCode(), reportOnly = silent))
            ApiResult.Error(resp.code, resp.message, resp.requestId, resp.action, resp.retryAfter)
        } catch (e: JsonDataException) {
            val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
            var log = "[$endpoint] 字段解析失败"
            val model = List::class.java.simpleName
            log += " model=$model"
            if (field.isNotEmpty()) log += " field=$field"
            if (expected.isNotEmpty()) log += " expected=$expected"
            if (actual.isNotEmpty()) log += " actual=$actual"
            ApiErrorEvents.notify(ApiErrorReport(endpoint, model, field, expected, actual, message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual", technicalMessage = log, errorKind = "json_decode", isContractFailure = true, reportOnly = silent))
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(ApiErrorReport(endpoint, message = "接口请求失败", technicalMessage = "[$endpoint] ${e.message ?: e.javaClass.simpleName}", errorKind = if (e is IOException) "network" else "unknown", reportOnly = silent))
            ApiResult.Exception(e)
        }
    }



    override suspend fun setCandidateTags(companyId: Int, candidateId: Int, tagIds: List<Int>): ApiResult<EmptyData> {
        // runCatching captures every throwable, cancellation included, so the getOrElse block must
        // rethrow CancellationException itself; the when tests for it first.
        return runCatching {
            // tag_ids carries the list as given, so an empty list is sent as an empty list.
            val response = api.setCandidateTags(
                mapOf(
                    "company_id" to companyId,
                    "candidate_id" to candidateId,
                    "tag_ids" to tagIds
                )
            )
            if (response.code == 200) {
                ApiResult.Success(response.data ?: EmptyData())
            } else {
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                val message = response.message.ifBlank { "请求失败" }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        code = response.code,
                        message = message,
                        technicalMessage = "[${""}] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = false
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
        }.getOrElse { throwable ->
            when (throwable) {
                is CancellationException -> throw throwable
                is JsonDataException -> {
                    // Decode handling matches the try/catch methods, with code and requestId set
                    // explicitly to null.
                    val parsed = parseJsonDataException(throwable.message.orEmpty())
                    val debug = buildString {
                        append("[${""}] 字段解析失败")
                        append(" model=EmptyData")
                        if (parsed.first.isNotEmpty()) append(" field=${parsed.first}")
                        if (parsed.second.isNotEmpty()) append(" expected=${parsed.second}")
                        if (parsed.third.isNotEmpty()) append(" actual=${parsed.third}")
                    }
                    val userMessage = "接口数据解析失败：字段 ${parsed.first} 类型不匹配，期望 ${parsed.second} 实际 ${parsed.third}"
                    ApiErrorEvents.notify(
                        ApiErrorReport(
                            endpoint = "",
                            modelName = "EmptyData",
                            fieldPath = parsed.first,
                            expected = parsed.second,
                            actual = parsed.third,
                            code = null,
                            message = userMessage,
                            technicalMessage = debug,
                            requestId = null,
                            errorKind = "json_decode",
                            isContractFailure = true,
                            reportOnly = false
                        )
                    )
                    ApiResult.Exception(throwable)
                }
                else -> {
                    val debug = "[${""}] ${throwable.message ?: throwable::class.java.simpleName}"
                    ApiErrorEvents.notify(
                        ApiErrorReport(
                            endpoint = "",
                            code = null,
                            message = "接口请求失败",
                            technicalMessage = debug,
                            requestId = null,
                            errorKind = if (throwable is IOException) "network" else "unknown",
                            reportOnly = false
                        )
                    )
                    ApiResult.Exception(throwable)
                }
            }
        }
    }

    override suspend fun addCandidateTag(companyId: Int, tagName: String): ApiResult<CandidateTag> {
        return runCatching {
            // tag_name is sent as given, with no trimming or blank check.
            val response = api.addCandidateTag(
                mapOf(
                    "company_id" to companyId,
                    "tag_name" to tagName
                )
            )
            if (response.code == 200) {
                // A missing body falls back to EmptyData, which then fails the cast
                ApiResult.Success((response.data ?: EmptyData()) as CandidateTag)
            } else {
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                val message = response.message.ifBlank { "请求失败" }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        code = response.code,
                        message = message,
                        technicalMessage = "[${""}] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = false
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
        }.getOrElse { throwable ->
            when (throwable) {
                is CancellationException -> throw throwable
                is JsonDataException -> {
                    val parsed = parseJsonDataException(throwable.message.orEmpty())
                    val debug = buildString {
                        append("[${""}] 字段解析失败")
                        append(" model=CandidateTag")
                        if (parsed.first.isNotEmpty()) append(" field=${parsed.first}")
                        if (parsed.second.isNotEmpty()) append(" expected=${parsed.second}")
                        if (parsed.third.isNotEmpty()) append(" actual=${parsed.third}")
                    }
                    val userMessage = "接口数据解析失败：字段 ${parsed.first} 类型不匹配，期望 ${parsed.second} 实际 ${parsed.third}"
                    ApiErrorEvents.notify(
                        ApiErrorReport(
                            endpoint = "",
                            modelName = "CandidateTag",
                            fieldPath = parsed.first,
                            expected = parsed.second,
                            actual = parsed.third,
                            code = null,
                            message = userMessage,
                            technicalMessage = debug,
                            requestId = null,
                            errorKind = "json_decode",
                            isContractFailure = true,
                            reportOnly = false
                        )
                    )
                    ApiResult.Exception(throwable)
                }
                else -> {
                    val debug = "[${""}] ${throwable.message ?: throwable::class.java.simpleName}"
                    ApiErrorEvents.notify(
                        ApiErrorReport(
                            endpoint = "",
                            code = null,
                            message = "接口请求失败",
                            technicalMessage = debug,
                            requestId = null,
                            errorKind = if (throwable is IOException) "network" else "unknown",
                            reportOnly = false
                        )
                    )
                    ApiResult.Exception(throwable)
                }
            }
        }
    }

    override suspend fun blockCompany(companyId: Int, companyName: String): ApiResult<EmptyData> {
        return runCatching {
            // company_name is sent together with the id. unblockCompany sends only the id.
            val response = api.blockCompany(
                mapOf(
                    "company_id" to companyId,
                    "company_name" to companyName
                )
            )
            if (response.code == 200) {
                ApiResult.Success(response.data ?: EmptyData())
            } else {
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                val message = response.message.ifBlank { "请求失败" }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        code = response.code,
                        message = message,
                        technicalMessage = "[${""}] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = false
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
        }.getOrElse { throwable ->
            when (throwable) {
                is CancellationException -> throw throwable
                is JsonDataException -> {
                    val parsed = parseJsonDataException(throwable.message.orEmpty())
                    val debug = buildString {
                        append("[${""}] 字段解析失败")
                        append(" model=EmptyData")
                        if (parsed.first.isNotEmpty()) append(" field=${parsed.first}")
                        if (parsed.second.isNotEmpty()) append(" expected=${parsed.second}")
                        if (parsed.third.isNotEmpty()) append(" actual=${parsed.third}")
                    }
                    val userMessage = "接口数据解析失败：字段 ${parsed.first} 类型不匹配，期望 ${parsed.second} 实际 ${parsed.third}"
                    ApiErrorEvents.notify(
                        ApiErrorReport(
                            endpoint = "",
                            modelName = "EmptyData",
                            fieldPath = parsed.first,
                            expected = parsed.second,
                            actual = parsed.third,
                            code = null,
                            message = userMessage,
                            technicalMessage = debug,
                            requestId = null,
                            errorKind = "json_decode",
                            isContractFailure = true,
                            reportOnly = false
                        )
                    )
                    ApiResult.Exception(throwable)
                }
                else -> {
                    val debug = "[${""}] ${throwable.message ?: throwable::class.java.simpleName}"
                    ApiErrorEvents.notify(
                        ApiErrorReport(
                            endpoint = "",
                            code = null,
                            message = "接口请求失败",
                            technicalMessage = debug,
                            requestId = null,
                            errorKind = if (throwable is IOException) "network" else "unknown",
                            reportOnly = false
                        )
                    )
                    ApiResult.Exception(throwable)
                }
            }
        }
    }

    // Maps each messages API call's response or failure to an ApiResult and
    // reports errors through ApiErrorEvents.

    override suspend fun deleteCandidateTag(companyId: Int, tagId: Int): ApiResult<EmptyData> {
        // These calls report their errors under an empty API path.
        val apiPath = ""
        return try {
            // Both ids go out as given. The when below tests a single condition and behaves like
            // an if/else.
            val response = api.deleteCandidateTag(
                mapOf(
                    "company_id" to companyId,
                    "tag_id" to tagId
                )
            )

            when {
                response.code == 200 -> ApiResult.Success(response.data ?: EmptyData())
                else -> {
                    if (response.code.isAuthenticationErrorCode()) {
                        AuthEvents.notifyUnauthorized(response.code)
                    }
                    ApiErrorEvents.notify(
                        ApiErrorReport(
                            endpoint = apiPath,
                            requestId = response.requestId,
                            code = response.code,
                            message = response.message.ifBlank { "请求失败" },
                            technicalMessage = "[$apiPath] code=${response.code} message=${response.message}",
                            errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                            isContractFailure = !response.code.isKnownResponseCode(),
                            reportOnly = false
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
            }
        } catch (jsonEx: com.squareup.moshi.JsonDataException) {
            // The fully qualified exception class in this catch is the same JsonDataException
            // imported at the top of the file.
            val parsed = parseJsonDataException(jsonEx.message.orEmpty())
            val rawBody = buildString {
                append("[${apiPath}] 字段解析失败")
                append(" model=EmptyData")
                if (parsed.first.isNotEmpty()) append(" field=${parsed.first}")
                if (parsed.second.isNotEmpty()) append(" expected=${parsed.second}")
                if (parsed.third.isNotEmpty()) append(" actual=${parsed.third}")
            }
            val userMessage = buildString {
                append("接口数据解析失败：字段 ")
                append(parsed.first)
                append(" 类型不匹配，期望 ")
                append(parsed.second)
                append(" 实际 ")
                append(parsed.third)
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = apiPath,
                    modelName = "EmptyData",
                    fieldPath = parsed.first,
                    expected = parsed.second,
                    actual = parsed.third,
                    message = userMessage,
                    technicalMessage = rawBody,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            ApiResult.Exception(jsonEx)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = apiPath,
                    message = "接口请求失败",
                    technicalMessage = "[${apiPath}] ${e.message ?: e.javaClass.simpleName}",
                    errorKind = if (e is java.io.IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        }
    }

    override suspend fun unblockCompany(companyId: Int): ApiResult<EmptyData> {
        // These calls report their errors under an empty API path.
        val apiPath = ""
        return try {
            // Only company_id is sent, whereas blockCompany also sends company_name.
            val response = api.unblockCompany(mapOf("company_id" to companyId))

            when {
                response.code == 200 -> ApiResult.Success(response.data ?: EmptyData())
                else -> {
                    if (response.code.isAuthenticationErrorCode()) {
                        AuthEvents.notifyUnauthorized(response.code)
                    }
                    ApiErrorEvents.notify(
                        ApiErrorReport(
                            endpoint = apiPath,
                            requestId = response.requestId,
                            code = response.code,
                            message = response.message.ifBlank { "请求失败" },
                            technicalMessage = "[$apiPath] code=${response.code} message=${response.message}",
                            errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                            isContractFailure = !response.code.isKnownResponseCode(),
                            reportOnly = false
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
            }
        } catch (jsonEx: com.squareup.moshi.JsonDataException) {
            val parsed = parseJsonDataException(jsonEx.message.orEmpty())
            val rawBody = buildString {
                append("[${apiPath}] 字段解析失败")
                append(" model=EmptyData")
                if (parsed.first.isNotEmpty()) append(" field=${parsed.first}")
                if (parsed.second.isNotEmpty()) append(" expected=${parsed.second}")
                if (parsed.third.isNotEmpty()) append(" actual=${parsed.third}")
            }
            val userMessage = buildString {
                append("接口数据解析失败：字段 ")
                append(parsed.first)
                append(" 类型不匹配，期望 ")
                append(parsed.second)
                append(" 实际 ")
                append(parsed.third)
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = apiPath,
                    modelName = "EmptyData",
                    fieldPath = parsed.first,
                    expected = parsed.second,
                    actual = parsed.third,
                    message = userMessage,
                    technicalMessage = rawBody,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            ApiResult.Exception(jsonEx)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = apiPath,
                    message = "接口请求失败",
                    technicalMessage = "[${apiPath}] ${e.message ?: e.javaClass.simpleName}",
                    errorKind = if (e is java.io.IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        }
    }
}
