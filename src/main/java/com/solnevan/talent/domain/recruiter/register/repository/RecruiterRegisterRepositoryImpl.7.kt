package com.solnevan.talent.domain.recruiter.register.repository

import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.domain.recruiter.register.model.AssistInviteResult
import com.solnevan.talent.domain.recruiter.register.model.ColleagueListResult
import com.solnevan.talent.domain.recruiter.register.model.VerifyResultModel
import com.squareup.moshi.JsonDataException
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

// 招聘者注册仓库实现。
// 负责调用注册相关接口，并把接口错误与 HTTP/Moshi 异常统一包装为 ApiResult。
@Singleton
class RecruiterRegisterRepositoryImpl @Inject constructor(
    private val api: RecruiterRegisterApi
) : RecruiterRegisterRepository {

    /**
     * Only code 200 counts as success. Any other code, including other 2xx values, goes to the
     * error branch. Auth codes raise an unauthorized event and also a normal error report, and
     * still return ApiResult.Error so the caller decides what to show.
     */
    override suspend fun getVerifyResult(companyId: Int): com.solnevan.talent.core.network.ApiResult<VerifyResultModel> {
        val endpoint = ""
        return try {
            val params: MutableMap<String, Any> = mutableMapOf()
            // A companyId of zero or below is left out of the map entirely rather than sent as 0.
            if (companyId > 0) {
                params["company_id"] = companyId
            }
            val response = api.getVerifyResult(params)
            if (response.code == 200) {
                com.solnevan.talent.core.network.ApiResult.Success((response.data ?: EmptyData()) as VerifyResultModel)
            } else {
                // The unauthorized event fires before the error report, so auth listeners react
                // even if error reporting is silenced elsewhere.
                if (com.solnevan.talent.core.network.isAuthenticationErrorCode(response.code)) {
                    com.solnevan.talent.core.network.AuthEvents.notifyUnauthorized(response.code)
                }
                // The report falls back to a generic text when the server message is blank. The
                // returned ApiResult.Error keeps the raw message, so the two can differ.
                com.solnevan.talent.core.network.ApiErrorEvents.notify(
                    com.solnevan.talent.core.network.ApiErrorReport(
                        endpoint = endpoint,
                        apiErrorCode = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        detail = "[${endpoint}] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        category = if (com.solnevan.talent.core.network.isKnownResponseCode(response.code)) "unknown" else "unknown_code",
                        frontendLimited = !com.solnevan.talent.core.network.isKnownResponseCode(response.code),
                        silent = false
                    )
                )
                com.solnevan.talent.core.network.ApiResult.Error(
                    code = response.code,
                    message = response.message,
                    requestId = response.requestId,
                    action = response.action,
                    retryAfter = response.retryAfter
                )
            }
        } catch (e: JsonDataException) {
            // A null exception message is parsed as an empty string. The triple is read as field,
            // expected type, actual value.
            val parsed = com.solnevan.talent.core.network.parseJsonDataException(e.message ?: "")
            // Empty parts of the triple are dropped from the diagnostic. For example, with only a
            // field name parsed, the text ends in " model=VerifyResultModel field=<name>" with no
            // expected or actual part.
            val diagnostic = buildString {
                append("[${endpoint}] 字段解析失败")
                append(" model=VerifyResultModel")
                if (parsed.first.isNotEmpty()) append(" field=${parsed.first}")
                if (parsed.second.isNotEmpty()) append(" expected=${parsed.second}")
                if (parsed.third.isNotEmpty()) append(" actual=${parsed.third}")
            }
            com.solnevan.talent.core.network.ApiErrorEvents.notify(
                com.solnevan.talent.core.network.ApiErrorReport(
                    endpoint = endpoint,
                    modelName = "VerifyResultModel",
                    fieldName = parsed.first,
                    expectedType = parsed.second,
                    actualValue = parsed.third,
                    message = "接口数据解析失败：字段 ${parsed.first} 类型不匹配，期望 ${parsed.second} 实际 ${parsed.third}",
                    detail = diagnostic,
                    category = "json_decode",
                    frontendLimited = true,
                    silent = false
                )
            )
            // A decode failure returns Exception rather than Error, because no server code exists
            // for it. This catch must stay ahead of the Throwable catch, or decode failures would
            // be reported as generic failures.
            com.solnevan.talent.core.network.ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Cancellation is rethrown so coroutine cancellation keeps propagating and is never
            // reported or returned as a failed request.
            if (e is CancellationException) throw e
            com.solnevan.talent.core.network.ApiErrorEvents.notify(
                com.solnevan.talent.core.network.ApiErrorReport(
                    endpoint = endpoint,
                    message = "接口请求失败",
                    detail = "[$endpoint] ${e.message ?: e.javaClass.simpleName}",
                    category = if (e is IOException) "network" else "unknown",
                    silent = false
                )
            )
            com.solnevan.talent.core.network.ApiResult.Exception(e)
        }
    }

    /**
     * Same flow as getVerifyResult: 200 means Success, other codes mean Error with reports, decode
     * failures are json_decode, and other throwables are network or unknown.
     */
    override suspend fun getColleagues(companyId: Int): com.solnevan.talent.core.network.ApiResult<ColleagueListResult> {
        val endpoint = ""
        return try {
            val params: MutableMap<String, Any> = mutableMapOf()
            // A non-positive companyId omits company_id from the query map.
            if (companyId > 0) params["company_id"] = companyId
            val response = api.getColleagues(params)
            if (response.code == 200) {
                com.solnevan.talent.core.network.ApiResult.Success((response.data ?: EmptyData()) as ColleagueListResult)
            } else {
                if (com.solnevan.talent.core.network.isAuthenticationErrorCode(response.code)) {
                    com.solnevan.talent.core.network.AuthEvents.notifyUnauthorized(response.code)
                }
                com.solnevan.talent.core.network.ApiErrorEvents.notify(
                    com.solnevan.talent.core.network.ApiErrorReport(
                        endpoint = endpoint,
                        apiErrorCode = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        detail = "[${endpoint}] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        category = if (com.solnevan.talent.core.network.isKnownResponseCode(response.code)) "unknown" else "unknown_code",
                        frontendLimited = !com.solnevan.talent.core.network.isKnownResponseCode(response.code),
                        silent = false
                    )
                )
                com.solnevan.talent.core.network.ApiResult.Error(
                    code = response.code,
                    message = response.message,
                    requestId = response.requestId,
                    action = response.action,
                    retryAfter = response.retryAfter
                )
            }
        } catch (e: JsonDataException) {
            val parsed = com.solnevan.talent.core.network.parseJsonDataException(e.message ?: "")
            val diagnostic = buildString {
                append("[${endpoint}] 字段解析失败")
                append(" model=ColleagueListResult")
                if (parsed.first.isNotEmpty()) append(" field=${parsed.first}")
                if (parsed.second.isNotEmpty()) append(" expected=${parsed.second}")
                if (parsed.third.isNotEmpty()) append(" actual=${parsed.third}")
            }
            com.solnevan.talent.core.network.ApiErrorEvents.notify(
                com.solnevan.talent.core.network.ApiErrorReport(
                    endpoint = endpoint,
                    modelName = "ColleagueListResult",
                    fieldName = parsed.first,
                    expectedType = parsed.second,
                    actualValue = parsed.third,
                    message = "接口数据解析失败：字段 ${parsed.first} 类型不匹配，期望 ${parsed.second} 实际 ${parsed.third}",
                    detail = diagnostic,
                    category = "json_decode",
                    frontendLimited = true,
                    silent = false
                )
            )
            com.solnevan.talent.core.network.ApiResult.Exception(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            com.solnevan.talent.core.network.ApiErrorEvents.notify(
                com.solnevan.talent.core.network.ApiErrorReport(
                    endpoint = endpoint,
                    message = "接口请求失败",
                    detail = "[$endpoint] ${e.message ?: e.javaClass.simpleName}",
                    category = if (e is IOException) "network" else "unknown",
                    silent = false
                )
            )
            com.solnevan.talent.core.network.ApiResult.Exception(e)
        }
    }

    /**
     * helperName and helperMobile are always sent as given, even when blank. Only company_id is
     * conditional. Error handling matches the other two calls.
     */
    override suspend fun createAssistInvite(
        companyId: Int,
        helperName: String,
        helperMobile: String
    ): com.solnevan.talent.core.network.ApiResult<AssistInviteResult> {
        val endpoint = ""
        return try {
            val body: MutableMap<String, Any> = mutableMapOf()
            // A companyId of zero or below leaves company_id out of the request body.
            if (companyId > 0) body["company_id"] = companyId
            body["helper_name"] = helperName
            body["helper_mobile"] = helperMobile
            val response = api.createAssistInvite(body)
            if (response.code == 200) {
                com.solnevan.talent.core.network.ApiResult.Success((response.data ?: EmptyData()) as AssistInviteResult)
            } else {
                if (com.solnevan.talent.core.network.isAuthenticationErrorCode(response.code)) {
                    com.solnevan.talent.core.network.AuthEvents.notifyUnauthorized(response.code)
                }
                com.solnevan.talent.core.network.ApiErrorEvents.notify(
                    com.solnevan.talent.core.network.ApiErrorReport(
                        endpoint = endpoint,
                        apiErrorCode = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        detail = "[${endpoint}] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        category = if (com.solnevan.talent.core.network.isKnownResponseCode(response.code)) "unknown" else "unknown_code",
                        frontendLimited = !com.solnevan.talent.core.network.isKnownResponseCode(response.code),
                        silent = false
                    )
                )
                com.solnevan.talent.core.network.ApiResult.Error(
                    code = response.code,
                    message = response.message,
                    requestId = response.requestId,
                    action = response.action,
                    retryAfter = response.retryAfter
                )
            }
        } catch (e: JsonDataException) {
            val parsed = com.solnevan.talent.core.network.parseJsonDataException(e.message ?: "")
            val diagnostic = buildString {
                append("[${endpoint}] 字段解析失败")
                append(" model=AssistInviteResult")
                if (parsed.first.isNotEmpty()) append(" field=${parsed.first}")
                if (parsed.second.isNotEmpty()) append(" expected=${parsed.second}")
                if (parsed.third.isNotEmpty()) append(" actual=${parsed.third}")
            }
            com.solnevan.talent.core.network.ApiErrorEvents.notify(
                com.solnevan.talent.core.network.ApiErrorReport(
                    endpoint = endpoint,
                    modelName = "AssistInviteResult",
                    fieldName = parsed.first,
                    expectedType = parsed.second,
                    actualValue = parsed.third,
                    message = "接口数据解析失败：字段 ${parsed.first} 类型不匹配，期望 ${parsed.second} 实际 ${parsed.third}",
                    detail = diagnostic,
                    category = "json_decode",
                    frontendLimited = true,
                    silent = false
                )
            )
            com.solnevan.talent.core.network.ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Rethrown before reporting so a cancelled invite request produces no error event and
            // no ApiResult.
            if (e is CancellationException) throw e
            com.solnevan.talent.core.network.ApiErrorEvents.notify(
                com.solnevan.talent.core.network.ApiErrorReport(
                    endpoint = endpoint,
                    message = "接口请求失败",
                    detail = "[$endpoint] ${e.message ?: e.javaClass.simpleName}",
                    category = if (e is IOException) "network" else "unknown",
                    silent = false
                )
            )
            com.solnevan.talent.core.network.ApiResult.Exception(e)
        }
    }
}
