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
import com.solnevan.talent.core.network.parseJsonDataException
import com.solnevan.talent.domain.common.messages.model.CallLimitStatusData
import com.solnevan.talent.domain.common.messages.model.ChatSearchMessage
import com.solnevan.talent.domain.common.messages.model.KeywordTipsData
import com.squareup.moshi.JsonDataException
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Every call goes through safeCall, so callers receive an ApiResult and see no thrown exceptions
 * except cancellation.
 */
@Singleton
class MessagesRepositoryImpl @Inject constructor(
    private val api: MessagesApi
) : MessagesRepository {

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

    override suspend fun getKeywordTips(keyword: String): ApiResult<KeywordTipsData> =
        safeCall("", "KeywordTipsData") {
            api.getKeywordTips(mapOf("keyword" to keyword))
        }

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
        crossinline block: suspend () -> BaseResponse<T?>
    ): ApiResult<T> {
        return try {
            val response = block()
            // Only code 200 counts as success; any other code, including other 2xx, becomes an
            // Error.
            if (response.code == 200) {
                ApiResult.Success(response.data ?: EmptyData() as T)
            } else {
                // Authentication failures raise the unauthorized event in addition to the normal
                // error report and Error result.
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                val displayMessage = response.message.orEmpty().ifBlank { "请求失败" }
                val logicDetail = buildString {
                    append("[$logicModule] code=${response.code} message=${response.message}")
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        logicModule = logicModule,
                        logicCode = response.code,
                        logicMessage = displayMessage,
                        logicDetail = logicDetail,
                        logicRequestId = response.requestId,
                        errorKind = if (!isKnownResponseCode(response.code)) "unknown_code" else "unknown",
                        unknownResponseCode = !isKnownResponseCode(response.code),
                        silent = false
                    )
                )
                // The raw message, which may be null or blank, goes to the caller; only the report
                // uses the fallback text.
                ApiResult.Error(
                    code = response.code,
                    message = response.message,
                    requestId = response.requestId,
                    action = response.action,
                    retryAfter = response.retryAfter
                )
            }
        } catch (throwable: JsonDataException) {
            // This handler has to stay ahead of the Throwable one, otherwise decoding failures
            // would be reported as "network" or "unknown". Empty field, expected or actual parts
            // are left out of the detail text.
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
                    logicModule = logicModule,
                    logicModel = logicModel,
                    logicField = info.first,
                    logicExpected = info.second,
                    logicActual = info.third,
                    logicMessage = "接口数据解析失败：字段 ${info.first} 类型不匹配，期望 ${info.second} 实际 ${info.third}",
                    logicDetail = detail,
                    errorKind = "json_decode",
                    unknownResponseCode = true,
                    silent = false
                )
            )
            ApiResult.Exception(throwable)
        } catch (throwable: Throwable) {
            // Cancellation must propagate so the calling coroutine actually stops; catching it as
            // an ordinary failure would report it and return an Exception result instead.
            if (throwable is CancellationException) throw throwable
            // Some exceptions carry no message, so the class name keeps the detail from being
            // empty.
            val logicMessage = throwable.message ?: throwable.javaClass.simpleName
            ApiErrorEvents.notify(
                ApiErrorReport(
                    logicModule = logicModule,
                    logicMessage = "接口请求失败",
                    logicDetail = "[$logicModule] $logicMessage",
                    errorKind = when (throwable) {
                        is IOException -> "network"
                        else -> "unknown"
                    },
                    silent = false
                )
            )
            ApiResult.Exception(throwable)
        }
    }
}
