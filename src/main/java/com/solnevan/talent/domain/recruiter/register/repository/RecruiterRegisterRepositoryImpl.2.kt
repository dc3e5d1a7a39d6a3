package com.solnevan.talent.domain.recruiter.register.repository

import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.isAuthenticationErrorCode
import com.solnevan.talent.core.network.isKnownResponseCode
import com.solnevan.talent.core.network.parseJsonDataException
import com.solnevan.talent.domain.recruiter.register.model.AvatarExampleListResponse
import com.solnevan.talent.domain.recruiter.register.model.CompanySelectResult
import com.squareup.moshi.JsonDataException
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException

/**
 * Wraps each API call into an ApiResult. Non-200 codes become ApiResult.Error and thrown failures
 * become ApiResult.Exception, each reported once through ApiErrorEvents. Only cancellation is
 * rethrown.
 */
@Singleton
class RecruiterRegisterRepositoryImpl @Inject constructor(
    private val api: RecruiterRegisterApi
) : RecruiterRegisterRepository {

    /** 获取头像示例列表 */
    override suspend fun getAvatarExamples(): ApiResult<AvatarExampleListResponse> {
        return try {
            val res = api.getAvatarExamples()
            // Only code 200 counts as success. Any other code, including other 2xx values, takes
            // the error path.
            if (res.code == 200) {
                ApiResult.Success(res.data ?: EmptyData() as AvatarExampleListResponse)
            } else {
                // Auth codes fire the unauthorized event and are also reported below as ordinary
                // API errors, so listeners of both streams see them.
                if (isAuthenticationErrorCode(res.code)) AuthEvents.notifyUnauthorized(res.code)
                val endpoint = ""
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = res.code,
                        message = res.message.ifBlank { "请求失败" },
                        debugMessage = "[$endpoint] code=${res.code} message=${res.message}",
                        requestId = res.requestId,
                        errorType = if (isKnownResponseCode(res.code)) "unknown" else "unknown_code",
                        unknownCode = !isKnownResponseCode(res.code)
                    )
                )
                // action and retryAfter are passed through unchanged so the caller can decide how
                // to follow up.
                ApiResult.Error(res.code, res.message, res.requestId, res.action, res.retryAfter)
            }
        } catch (t: Throwable) {
            // Only JsonDataException gets the field-level report. Every other throwable, including
            // I/O failures, goes to the generic branch.
            when (t) {
                is JsonDataException -> {
                    // Parts the parser cannot find come back empty and are left out of the debug
                    // text. For example, with field "name", expected "STRING" and actual "NUMBER",
                    // the debug text ends with " field=name expected=STRING actual=NUMBER".
                    val (field, expected, actual) = parseJsonDataException(t.message.orEmpty())
                    val endpointMsg = ""
                    val debug = buildString {
                        append("[$endpointMsg] 字段解析失败")
                        append(" model=AvatarExampleListResponse")
                        if (field.isNotEmpty()) append(" field=$field")
                        if (expected.isNotEmpty()) append(" expected=$expected")
                        if (actual.isNotEmpty()) append(" actual=$actual")
                    }
                    // Unlike the debug text, the user message always names all three parts, even
                    // when some are empty.
                    val user = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual"
                    ApiErrorEvents.notify(
                        ApiErrorReport(
                            endpoint = endpointMsg,
                            model = "AvatarExampleListResponse",
                            field = field,
                            expected = expected,
                            actual = actual,
                            message = user,
                            debugMessage = debug,
                            errorType = "json_decode",
                            unknownCode = true
                        )
                    )
                    // A parse failure is returned as Exception, not Error, because no server code
                    // is available here.
                    ApiResult.Exception(t)
                }
                else -> {
                    // Rethrowing keeps coroutine cancellation working. Without this, a cancelled
                    // call would be swallowed and reported as a request failure.
                    if (t is CancellationException) throw t
                    val endpointMsg = ""
                    ApiErrorEvents.notify(
                        ApiErrorReport(
                            endpoint = endpointMsg,
                            message = "接口请求失败",
                            debugMessage = "[$endpointMsg] ${t.message ?: t::class.java.simpleName}",
                            errorType = if (t is IOException) "network" else "unknown"
                        )
                    )
                    // An IOException is tagged "network"; anything else is tagged "unknown".
                    ApiResult.Exception(t)
                }
            }
        }
    }

    /** 上报认证动作结果 */
    override suspend fun reportVerifyAction(
        scene: String?,
        certifyId: String?,
        success: Boolean,
        zimCode: Int,
        companyId: Int
    ): ApiResult<EmptyData> {
        return try {
            // The flag is sent as 1 or 0, zim_code as a string and company_id as a number. Null
            // scene or certifyId stay in the map as null values rather than being dropped.
            val params: Map<String, Any?> = mapOf(
                "scene" to scene,
                "certify_id" to certifyId,
                "success" to if (success) 1 else 0,
                "zim_code" to zimCode.toString(),
                "company_id" to companyId
            )
            val res = api.reportVerifyAction(params)
            if (res.code == 200) {
                ApiResult.Success(res.data ?: EmptyData())
            } else {
                if (isAuthenticationErrorCode(res.code)) AuthEvents.notifyUnauthorized(res.code)
                val endpoint = ""
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = res.code,
                        message = res.message.ifBlank { "请求失败" },
                        debugMessage = "[$endpoint] code=${res.code} message=${res.message}",
                        requestId = res.requestId,
                        errorType = if (isKnownResponseCode(res.code)) "unknown" else "unknown_code",
                        unknownCode = !isKnownResponseCode(res.code)
                    )
                )
                ApiResult.Error(res.code, res.message, res.requestId, res.action, res.retryAfter)
            }
        } catch (t: Throwable) {
            when (t) {
                is JsonDataException -> {
                    val (field, expected, actual) = parseJsonDataException(t.message.orEmpty())
                    val endpointMsg = ""
                    val debug = buildString {
                        append("[$endpointMsg] 字段解析失败")
                        append(" model=EmptyData")
                        if (field.isNotEmpty()) append(" field=$field")
                        if (expected.isNotEmpty()) append(" expected=$expected")
                        if (actual.isNotEmpty()) append(" actual=$actual")
                    }
                    val user = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual"
                    ApiErrorEvents.notify(
                        ApiErrorReport(
                            endpoint = endpointMsg,
                            model = "EmptyData",
                            field = field,
                            expected = expected,
                            actual = actual,
                            message = user,
                            debugMessage = debug,
                            errorType = "json_decode",
                            unknownCode = true
                        )
                    )
                    // Same parse-failure reporting as for avatar examples, with EmptyData as the
                    // model name.
                    ApiResult.Exception(t)
                }
                else -> {
                    // Cancellation must propagate rather than be reported, as in the other calls.
                    if (t is CancellationException) throw t
                    val endpointMsg = ""
                    ApiErrorEvents.notify(
                        ApiErrorReport(
                            endpoint = endpointMsg,
                            message = "接口请求失败",
                            debugMessage = "[$endpointMsg] ${t.message ?: t::class.java.simpleName}",
                            errorType = if (t is IOException) "network" else "unknown"
                        )
                    )
                    ApiResult.Exception(t)
                }
            }
        }
    }

    /** 选择或创建公司 */
    override suspend fun selectCompany(
        companyId: Int?,
        companyName: String?,
        creditCode: String?,
        switchLogin: Boolean
    ): ApiResult<CompanySelectResult> {
        return try {
            // company_id 与 company_name 二选一；有 companyId 时仅传 company_id
            val params: MutableMap<String, Any?> = mutableMapOf()
            // A zero or negative companyId is treated as absent, so company_name is sent instead,
            // even when it is null. For example, companyId = 0 with companyName "X" sends
            // {company_name: X}. companyId = 5 sends {company_id: 5} and ignores the name.
            if (companyId != null && companyId > 0) {
                params["company_id"] = companyId
            } else {
                params["company_name"] = companyName
            }
            // A null or blank credit code leaves the key out entirely.
            if (!creditCode.isNullOrBlank()) {
                params["credit_code"] = creditCode
            }
            // The key is sent only when true; false omits it rather than sending 0.
            if (switchLogin) {
                params["switch_login"] = 1
            }
            val res = api.selectCompany(params)
            if (res.code == 200) {
                ApiResult.Success(res.data ?: EmptyData() as CompanySelectResult)
            } else {
                if (isAuthenticationErrorCode(res.code)) AuthEvents.notifyUnauthorized(res.code)
                val endpoint = ""
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = res.code,
                        message = res.message.ifBlank { "请求失败" },
                        debugMessage = "[$endpoint] code=${res.code} message=${res.message}",
                        requestId = res.requestId,
                        errorType = if (isKnownResponseCode(res.code)) "unknown" else "unknown_code",
                        unknownCode = !isKnownResponseCode(res.code)
                    )
                )
                ApiResult.Error(res.code, res.message, res.requestId, res.action, res.retryAfter)
            }
        } catch (t: Throwable) {
            when (t) {
                is JsonDataException -> {
                    val (field, expected, actual) = parseJsonDataException(t.message.orEmpty())
                    val endpointMsg = ""
                    val debug = buildString {
                        append("[$endpointMsg] 字段解析失败")
                        append(" model=CompanySelectResult")
                        if (field.isNotEmpty()) append(" field=$field")
                        if (expected.isNotEmpty()) append(" expected=$expected")
                        if (actual.isNotEmpty()) append(" actual=$actual")
                    }
                    val user = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual"
                    ApiErrorEvents.notify(
                        ApiErrorReport(
                            endpoint = endpointMsg,
                            model = "CompanySelectResult",
                            field = field,
                            expected = expected,
                            actual = actual,
                            message = user,
                            debugMessage = debug,
                            errorType = "json_decode",
                            unknownCode = true
                        )
                    )
                    ApiResult.Exception(t)
                }
                else -> {
                    // Cancellation must propagate rather than be reported, as in the other calls.
                    if (t is CancellationException) throw t
                    val endpointMsg = ""
                    ApiErrorEvents.notify(
                        ApiErrorReport(
                            endpoint = endpointMsg,
                            message = "接口请求失败",
                            debugMessage = "[$endpointMsg] ${t.message ?: t::class.java.simpleName}",
                            errorType = if (t is IOException) "network" else "unknown"
                        )
                    )
                    ApiResult.Exception(t)
                }
            }
        }
    }

}
