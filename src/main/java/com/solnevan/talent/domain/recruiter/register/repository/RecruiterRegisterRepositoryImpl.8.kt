package com.solnevan.talent.domain.recruiter.register.repository

import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.isAuthenticationErrorCode
import com.solnevan.talent.core.network.isKnownResponseCode
import com.solnevan.talent.core.network.parseJsonDataException
import com.solnevan.talent.domain.common.model.CompanySearchItem
import com.solnevan.talent.domain.common.repository.CommonApi
import com.solnevan.talent.domain.recruiter.register.model.VerifySubmitResult
import com.squareup.moshi.JsonDataException
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

// Each call maps the response or any failure into an ApiResult value.
@Singleton
class RecruiterRegisterRepositoryImpl @Inject constructor(
    private val api: RecruiterRegisterApi,
    private val commonApi: CommonApi
) : RecruiterRegisterRepository {

    /**
     * Sends the invite token and confirm code as a two-entry map, and reports every non-success to
     * ApiErrorEvents before returning.
     */
    override suspend fun confirmAssistInvite(
        inviteToken: String,
        confirmCode: String
    ): ApiResult<VerifySubmitResult> {
        val tag = ""
        val silent = false
        // runCatching also catches coroutine cancellation, so the fold rethrows
        // CancellationException; otherwise cancelling the caller would come back as an
        // ApiResult.Exception.
        return runCatching {
            val response = api.confirmAssistInvite(
                mapOf(
                    "invite_token" to inviteToken,
                    "confirm_code" to confirmCode
                )
            )
            val parsead = response
            // Only code 200 is a success; any other code, including other 2xx values, takes the
            // error path.
            if (parsead.code == 200) {
                // A missing body fails the cast and is reported as an exception.
                ApiResult.Success((parsead.data ?: EmptyData()) as VerifySubmitResult)
            } else {
                // Authentication codes fire the unauthorized event before the general error
                // report, and the call still returns an Error.
                if (isAuthenticationErrorCode(parsead.code)) AuthEvents.notifyUnauthorized(parsead.code)
                ApiErrorEvents.notify(ApiErrorReport(
                    tag = tag,
                    code = parsead.code,
                    message = parsead.message.ifBlank { "请求失败" },
                    debugMessage = "[$tag] code=${parsead.code} message=${parsead.message}",
                    requestId = parsead.requestId,
                    eventCode = if (isKnownResponseCode(parsead.code)) "unknown" else "unknown_code",
                    isUnknownCode = !isKnownResponseCode(parsead.code),
                    silent = silent
                ))
                // This gets the raw server message, which may be blank; only the report above
                // substitutes the fallback text.
                ApiResult.Error(
                    code = parsead.code,
                    message = parsead.message,
                    requestId = parsead.requestId,
                    action = parsead.action,
                    retryAfter = parsead.retryAfter
                )
            }
        }.fold(
            onSuccess = { it },
            onFailure = { error ->
                when (error) {
                    is JsonDataException -> {
                        // A null exception message is parsed as an empty string.
                        val (field, expected, actual) = parseJsonDataException(error.message ?: "")
                        val modelName = "VerifySubmitResult"
                        // Empty field, expected or actual values are left out of the debug text;
                        // the model name is always included.
                        val debugMsg = buildString {
                            append("[$tag] 字段解析失败")
                            append(" model=$modelName")
                            if (field.isNotEmpty()) append(" field=$field")
                            if (expected.isNotEmpty()) append(" expected=$expected")
                            if (actual.isNotEmpty()) append(" actual=$actual")
                        }
                        ApiErrorEvents.notify(ApiErrorReport(
                            tag = tag,
                            model = modelName,
                            field = field,
                            expected = expected,
                            actual = actual,
                            message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                            debugMessage = debugMsg,
                            eventCode = "json_decode",
                            isUnknownCode = true,
                            silent = silent
                        ))
                        // Decode failures are always reported with isUnknownCode = true, whatever
                        // the response code was.
                        ApiResult.Exception(error)
                    }
                    is CancellationException -> throw error
                    else -> {
                        // Only IOException counts as a network failure; everything else, such as a
                        // failed cast on a 200 response, is reported as "unknown".
                        ApiErrorEvents.notify(ApiErrorReport(
                            tag = tag,
                            message = "接口请求失败",
                            debugMessage = "[$tag] ${error.message ?: error.javaClass.simpleName}",
                            eventCode = if (error is IOException) "network" else "unknown",
                            silent = silent
                        ))
                        ApiResult.Exception(error)
                    }
                }
            }
        )
    }

    /**
     * The request asks for a limit of 10.
     */
    override suspend fun searchCompany(keyword: String): ApiResult<List<CompanySearchItem>> {
        val tag = ""
        val silent = false
        // runCatching also catches coroutine cancellation, so the fold rethrows
        // CancellationException instead of turning it into a result.
        return runCatching {
            val response = commonApi.searchCompany(
                mapOf(
                    "keyword" to keyword,
                    "limit" to 10
                )
            )
            // Only code, message and the inner list are carried over, so requestId, action and
            // retryAfter take BaseResponse's constructor defaults rather than the server's values.
            val wrapped = BaseResponse(
                code = response.code,
                message = response.message,
                data = response.data?.list
            )
            val parsead = wrapped
            if (parsead.code == 200) {
                // A missing list fails the cast and is reported as an exception.
                ApiResult.Success((parsead.data ?: EmptyData()) as List<CompanySearchItem>)
            } else {
                if (isAuthenticationErrorCode(parsead.code)) AuthEvents.notifyUnauthorized(parsead.code)
                ApiErrorEvents.notify(ApiErrorReport(
                    tag = tag,
                    code = parsead.code,
                    message = parsead.message.ifBlank { "请求失败" },
                    debugMessage = "[$tag] code=${parsead.code} message=${parsead.message}",
                    requestId = parsead.requestId,
                    eventCode = if (isKnownResponseCode(parsead.code)) "unknown" else "unknown_code",
                    isUnknownCode = !isKnownResponseCode(parsead.code),
                    silent = silent
                ))
                // Gets the raw message, which may be blank, and the defaulted requestId, action
                // and retryAfter from the rebuilt response.
                ApiResult.Error(
                    code = parsead.code,
                    message = parsead.message,
                    requestId = parsead.requestId,
                    action = parsead.action,
                    retryAfter = parsead.retryAfter
                )
            }
        }.fold(
            onSuccess = { it },
            onFailure = { error ->
                when (error) {
                    is JsonDataException -> {
                        val (field, expected, actual) = parseJsonDataException(error.message ?: "")
                        // This is the simple name of the Java list interface, "List", so the
                        // report does not name the element type.
                        val modelName = List::class.java.simpleName
                        val debugMsg = buildString {
                            append("[$tag] 字段解析失败")
                            append(" model=$modelName")
                            if (field.isNotEmpty()) append(" field=$field")
                            if (expected.isNotEmpty()) append(" expected=$expected")
                            if (actual.isNotEmpty()) append(" actual=$actual")
                        }
                        ApiErrorEvents.notify(ApiErrorReport(
                            tag = tag,
                            model = modelName,
                            field = field,
                            expected = expected,
                            actual = actual,
                            message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                            debugMessage = debugMsg,
                            eventCode = "json_decode",
                            isUnknownCode = true,
                            silent = silent
                        ))
                        ApiResult.Exception(error)
                    }
                    is CancellationException -> throw error
                    else -> {
                        ApiErrorEvents.notify(ApiErrorReport(
                            tag = tag,
                            message = "接口请求失败",
                            debugMessage = "[$tag] ${error.message ?: error.javaClass.simpleName}",
                            eventCode = if (error is IOException) "network" else "unknown",
                            silent = silent
                        ))
                        ApiResult.Exception(error)
                    }
                }
            }
        )
    }
}
