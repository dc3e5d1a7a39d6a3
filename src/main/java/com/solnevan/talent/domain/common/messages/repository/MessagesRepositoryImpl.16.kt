package com.solnevan.talent.domain.common.messages.repository

import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.isAuthenticationErrorCode
import com.solnevan.talent.core.network.isKnownResponseCode
import com.solnevan.talent.core.network.parseJsonDataException
import com.squareup.moshi.JsonDataException
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.cancellation.CancellationException

// Holds the suspend calls that accept, reject and process offers and interviews through
// the API, and maps each response or error into an ApiResult.
@Singleton
class MessagesRepositoryImpl @Inject constructor(
    private val api: MessagesApi,
) : MessagesRepository {
    /**
     * Sends the id as "interview_id". Returns Success for code 200, Error for any other code, and
     * Exception for decode or transport failures. Every failure is also reported through
     * ApiErrorEvents before returning.
     */
    override suspend fun acceptInterview(interviewId: Int): ApiResult<EmptyData> {
        return try {
            val response = api.acceptInterview(mapOf("interview_id" to interviewId))
            // Only exactly 200 counts as success. Any other code, including other 2xx values,
            // takes the error path.
            if (response.code == 200) {
                // A 200 with no data still succeeds, with a new EmptyData in place of null.
                ApiResult.Success(response.data ?: EmptyData())
            } else {
                // Authentication codes raise the unauthorized event in addition to the error
                // report below, not instead of it.
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                // failureType and isUnknownCode both come from isKnownResponseCode, so they always
                // agree: recognised codes give "unknown" and false, others "unknown_code" and
                // true. A blank server message falls back to a fixed user message.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        method = "",
                        responseCode = response.code,
                        userMessage = response.message.ifBlank { "请求失败" },
                        technicalDetail = "[] code=${response.code} message=${response.message}",
                        backendRequestId = response.requestId,
                        failureType = if (isKnownResponseCode(response.code)) "unknown" else "unknown_code",
                        isUnknownCode = !isKnownResponseCode(response.code),
                        silent = false,
                    )
                )
                // The server's requestId, action and retryAfter pass through unchanged for the
                // caller to act on.
                ApiResult.Error(
                    code = response.code,
                    message = response.message,
                    requestId = response.requestId,
                    action = response.action,
                    retryAfter = response.retryAfter,
                )
            }
        } catch (e: JsonDataException) {
            // This handler must stay above the Throwable one. Otherwise that broader clause would
            // catch the decode error first, and the field, expected and actual details would be
            // lost.
            val parsed = parseJsonDataException(e.message.orEmpty())
            val field = parsed.first
            val expected = parsed.second
            val actual = parsed.third
            val model = "EmptyData"
            // Empty parts of the parsed triple are left out. For example, field "id" with empty
            // expected and actual ends in " model=EmptyData field=id".
            val technicalDetail = buildString {
                append("[] 字段解析失败")
                append(" model=$model")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    method = "",
                    endpoint = model,
                    field = field,
                    expected = expected,
                    actual = actual,
                    userMessage = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalDetail = technicalDetail,
                    failureType = "json_decode",
                    isUnknownCode = true,
                    silent = false,
                )
            )
            // Decode failures return Exception, not Error, so callers get no response code for
            // them.
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Catching Throwable would also trap coroutine cancellation. Rethrowing it lets the
            // calling scope cancel normally instead of reporting the cancellation as a failed
            // request.
            if (e is CancellationException) throw e
            // A null exception message falls back to the class name, and any IOException subtype
            // is classed as "network".
            ApiErrorEvents.notify(
                ApiErrorReport(
                    method = "",
                    userMessage = "接口请求失败",
                    technicalDetail = "[] ${e.message ?: e.javaClass.simpleName}",
                    failureType = if (e is IOException) "network" else "unknown",
                    silent = false,
                )
            )
            ApiResult.Exception(e)
        }
    }

    /**
     * Same flow and result mapping as acceptInterview, sending "interview_id" to the reject call.
     */
    override suspend fun rejectInterview(interviewId: Int): ApiResult<EmptyData> {
        return try {
            val response = api.rejectInterview(mapOf("interview_id" to interviewId))
            if (response.code == 200) {
                ApiResult.Success(response.data ?: EmptyData())
            } else {
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        method = "",
                        responseCode = response.code,
                        userMessage = response.message.ifBlank { "请求失败" },
                        technicalDetail = "[] code=${response.code} message=${response.message}",
                        backendRequestId = response.requestId,
                        failureType = if (isKnownResponseCode(response.code)) "unknown" else "unknown_code",
                        isUnknownCode = !isKnownResponseCode(response.code),
                        silent = false,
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
                    method = "",
                    endpoint = model,
                    field = field,
                    expected = expected,
                    actual = actual,
                    userMessage = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalDetail = technicalDetail,
                    failureType = "json_decode",
                    isUnknownCode = true,
                    silent = false,
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Rethrown so cancellation is not reported or turned into a result.
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(
                ApiErrorReport(
                    method = "",
                    userMessage = "接口请求失败",
                    technicalDetail = "[] ${e.message ?: e.javaClass.simpleName}",
                    failureType = if (e is IOException) "network" else "unknown",
                    silent = false,
                )
            )
            ApiResult.Exception(e)
        }
    }

    /**
     * Same flow and result mapping as acceptInterview. isAccept is sent as given under
     * "is_accept", with no range check here.
     */
    override suspend fun processOffer(offerId: Int, isAccept: Int): ApiResult<EmptyData> {
        return try {
            val response = api.processOffer(
                mapOf("offer_id" to offerId, "is_accept" to isAccept)
            )
            if (response.code == 200) {
                ApiResult.Success(response.data ?: EmptyData())
            } else {
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        method = "",
                        responseCode = response.code,
                        userMessage = response.message.ifBlank { "请求失败" },
                        technicalDetail = "[] code=${response.code} message=${response.message}",
                        backendRequestId = response.requestId,
                        failureType = if (isKnownResponseCode(response.code)) "unknown" else "unknown_code",
                        isUnknownCode = !isKnownResponseCode(response.code),
                        silent = false,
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
                    method = "",
                    endpoint = model,
                    field = field,
                    expected = expected,
                    actual = actual,
                    userMessage = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalDetail = technicalDetail,
                    failureType = "json_decode",
                    isUnknownCode = true,
                    silent = false,
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Rethrown so cancellation is not reported or turned into a result.
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(
                ApiErrorReport(
                    method = "",
                    userMessage = "接口请求失败",
                    technicalDetail = "[] ${e.message ?: e.javaClass.simpleName}",
                    failureType = if (e is IOException) "network" else "unknown",
                    silent = false,
                )
            )
            ApiResult.Exception(e)
        }
    }

}
