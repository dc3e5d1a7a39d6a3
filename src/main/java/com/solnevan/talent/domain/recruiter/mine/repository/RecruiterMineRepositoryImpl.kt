/*
 * Wraps the two RecruiterMineApi calls and turns every outcome into an ApiResult. Each method runs
 * its request inside runCatching. Code 200 yields Success. Any other code notifies AuthEvents when
 * it counts as an authentication error, posts an ApiErrorReport, and yields Error with the
 * server's fields. Exceptions are sorted in recover: a JSON decoding failure becomes a field-level
 * contract report, an IOException a network report, and anything else an unknown report, each
 * ending as ApiResult.Exception, while cancellation is rethrown. The two methods follow the same
 * steps and differ only in request, model name and result type.
 */
package com.solnevan.talent.domain.recruiter.mine.repository

import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.isAuthenticationErrorCode
import com.solnevan.talent.core.network.isKnownResponseCode
import com.solnevan.talent.core.network.parseJsonDataException
import com.solnevan.talent.domain.recruiter.mine.model.CompanyDashboard
import com.solnevan.talent.domain.recruiter.mine.model.RecruiterUser
import com.squareup.moshi.JsonDataException
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

// Singleton 确保全局只有一个实例（避免多次 new）
@Singleton
/**
 * 招聘方「我的」页 Repository 实现（单例）
 */
class RecruiterMineRepositoryImpl
    /**
     * The constructor takes only the API, so the singleton keeps no mutable state between calls.
     */
    @Inject
    constructor(
        private val api: RecruiterMineApi,
    ) : RecruiterMineRepository {
        /**
         * 获取招聘方用户信息；Data 通过泛型被推断为 RecruiterUser
         */
        override suspend fun getRecruiterUser(): ApiResult<RecruiterUser> =
            // “捕获代码块中可能抛出的异常，并用 catch 处理它”
            runCatching<ApiResult<RecruiterUser>> {
                // A non-200 code from the server arrives as an ordinary response, not an
                // exception, so it is handled in the else branch below and not in recover.
                val response = api.getRecruiterUser()
                // Only exactly 200 counts as success; another 2xx code such as 201 takes the error
                // branch.
                if (response.code == 200) {
                    ApiResult.Success((response.data ?: EmptyData()) as RecruiterUser)
                } else {
                    // The authentication event fires before the general error report, and the
                    // caller still receives Error afterwards.
                    if (isAuthenticationErrorCode(response.code)) {
                        AuthEvents.notifyUnauthorized(response.code)
                    }
                    val logMsg = "[] code=${response.code} message=${response.message}"
                    // The reported user message falls back to fixed text when the server message
                    // is blank, while the Error below keeps the raw message, blank or not.
                    val userMsg = response.message.ifBlank { "请求失败" }
                    // A code rejected by isKnownResponseCode is tagged unknown_code and flagged as
                    // a contract failure; a known non-200 code is tagged unknown and is not
                    // flagged.
                    ApiErrorEvents.notify(
                        ApiErrorReport(
                            endpoint = "",
                            code = response.code,
                            message = userMsg,
                            technicalMessage = logMsg,
                            requestId = response.requestId,
                            errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                            isContractFailure = !response.code.isKnownResponseCode(),
                            reportOnly = false,
                        ),
                    )
                    // requestId, action and retryAfter are passed through unchanged from the
                    // response.
                    ApiResult.Error(
                        code = response.code,
                        message = response.message,
                        requestId = response.requestId,
                        action = response.action,
                        retryAfter = response.retryAfter,
                    )
                }
            }.recover { e ->
                when (e) {
                    is JsonDataException -> {
                        // Splits the exception text into field, expected and actual parts; a null
                        // message is parsed as an empty string.
                        val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
                        val logMsg =
                            buildString {
                                append("[] 字段解析失败")
                                append(" model=RecruiterUser")
                                // Empty parts are left out of the log line, while the user message
                                // below always includes all three, even when some are empty.
                                if (field.isNotEmpty()) append(" field=$field")
                                if (expected.isNotEmpty()) append(" expected=$expected")
                                if (actual.isNotEmpty()) append(" actual=$actual")
                            }
                        val userMsg =
                            "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual"
                        // Decode failures are always reported as contract failures of kind
                        // json_decode, and the model name distinguishes reports from the two
                        // methods.
                        ApiErrorEvents.notify(
                            ApiErrorReport(
                                endpoint = "",
                                modelName = "RecruiterUser",
                                fieldPath = field,
                                expected = expected,
                                actual = actual,
                                message = userMsg,
                                technicalMessage = logMsg,
                                errorKind = "json_decode",
                                isContractFailure = true,
                                reportOnly = false,
                            ),
                        )
                        // The decode failure is returned as a value rather than thrown, so the
                        // caller decides how to show it.
                        ApiResult.Exception(e)
                    }
                    is CancellationException -> throw e
                    else -> {
                        // Cancellation was rethrown just above, so a cancelled coroutine stops
                        // without being reported. Any other throwable is logged by its message, or
                        // by its class name when the message is null.
                        val logMsg = "[] ${e.message ?: e::class.java.simpleName}"
                        // IOException and every subclass of it are tagged network; all other
                        // throwables are tagged unknown.
                        val errorType =
                            when (e) {
                                is IOException -> "network"
                                else -> "unknown"
                            }
                        ApiErrorEvents.notify(
                            ApiErrorReport(
                                endpoint = "",
                                message = "接口请求失败",
                                technicalMessage = logMsg,
                                errorKind = errorType,
                                reportOnly = false,
                            ),
                        )
                        // Every branch except cancellation returns a value, so getOrThrow below
                        // rethrows only what recover itself throws.
                        ApiResult.Exception(e)
                    }
                }
            }.getOrThrow()

        /**
         * 获取公司数据看板信息；入参 `{company_id}`，响应 Data 为 [CompanyDashboard]
         */
        override suspend fun getCompanyDashboard(companyId: Int): ApiResult<CompanyDashboard> =
            // “捕获代码块中可能抛出的异常，并用 catch 处理它”
            runCatching<ApiResult<CompanyDashboard>> {
                // The map is serialized as the request body {"company_id": companyId}.
                val response = api.getCompanyDashboard(mapOf("company_id" to companyId))
                if (response.code == 200) {
                    // Success follows the same rule as getRecruiterUser: only code 200.
                    ApiResult.Success((response.data ?: EmptyData()) as CompanyDashboard)
                } else {
                    if (isAuthenticationErrorCode(response.code)) {
                        AuthEvents.notifyUnauthorized(response.code)
                    }
                    val logMsg = "[] code=${response.code} message=${response.message}"
                    val userMsg = response.message.ifBlank { "请求失败" }
                    ApiErrorEvents.notify(
                        ApiErrorReport(
                            endpoint = "",
                            code = response.code,
                            message = userMsg,
                            technicalMessage = logMsg,
                            requestId = response.requestId,
                            errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                            isContractFailure = !response.code.isKnownResponseCode(),
                            reportOnly = false,
                        ),
                    )
                    // Error carries the same pass-through fields as in getRecruiterUser.
                    ApiResult.Error(
                        code = response.code,
                        message = response.message,
                        requestId = response.requestId,
                        action = response.action,
                        retryAfter = response.retryAfter,
                    )
                }
            }.recover { e ->
                when (e) {
                    is JsonDataException -> {
                        // Decode failures are parsed and reported as in getRecruiterUser, with
                        // CompanyDashboard as the model name.
                        val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
                        val logMsg =
                            buildString {
                                append("[] 字段解析失败")
                                append(" model=CompanyDashboard")
                                if (field.isNotEmpty()) append(" field=$field")
                                if (expected.isNotEmpty()) append(" expected=$expected")
                                if (actual.isNotEmpty()) append(" actual=$actual")
                            }
                        val userMsg =
                            "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual"
                        ApiErrorEvents.notify(
                            ApiErrorReport(
                                endpoint = "",
                                modelName = "CompanyDashboard",
                                fieldPath = field,
                                expected = expected,
                                actual = actual,
                                message = userMsg,
                                technicalMessage = logMsg,
                                errorKind = "json_decode",
                                isContractFailure = true,
                                reportOnly = false,
                            ),
                        )
                        ApiResult.Exception(e)
                    }
                    is CancellationException -> throw e
                    else -> {
                        val logMsg = "[] ${e.message ?: e::class.java.simpleName}"
                        val errorType =
                            when (e) {
                                is IOException -> "network"
                                else -> "unknown"
                            }
                        // IO failures are reported as network and all others as unknown, the same
                        // as for the user request.
                        ApiErrorEvents.notify(
                            ApiErrorReport(
                                endpoint = "",
                                message = "接口请求失败",
                                technicalMessage = logMsg,
                                errorKind = errorType,
                                reportOnly = false,
                            ),
                        )
                        // The failure is returned as ApiResult.Exception and not thrown, so the
                        // call fails with an exception only on cancellation.
                        ApiResult.Exception(e)
                    }
                }
            }.getOrThrow()
    }
