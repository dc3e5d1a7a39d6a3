package com.solnevan.talent.domain.recruiter.register.repository

import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.isAuthenticationErrorCode
import com.solnevan.talent.core.network.isKnownResponseCode
import com.solnevan.talent.core.network.parseJsonDataException
import com.solnevan.talent.domain.common.media.MediaReference
import com.solnevan.talent.domain.recruiter.register.model.IdcardOcrResult
import com.solnevan.talent.domain.recruiter.register.model.RecruiterVerifyWorkflow
import com.squareup.moshi.JsonDataException
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

// Each call hits the API, maps the response to an ApiResult, and reports
// failures to ApiErrorEvents.
@Singleton
class RecruiterRegisterRepositoryImpl @Inject constructor(
    private val api: RecruiterRegisterApi,
) : RecruiterRegisterRepository {

    /**
     * The idcard_image fields come from the media reference. Any Throwable, including a failed
     * cast of the payload, ends as ApiResult.Exception rather than escaping, except cancellation.
     */
    override suspend fun ocrIdcard(image: MediaReference): ApiResult<IdcardOcrResult> {
        return try {
            val response = api.ocrIdcard(image.fields("idcard_image"))
            // Only 200 counts as success. Every other code, including other 2xx values, is
            // reported and returned as ApiResult.Error.
            if (response.code == 200) {
                // A missing payload becomes EmptyData, which fails the cast below.
                val data = response.data ?: EmptyData()
                ApiResult.Success(data as IdcardOcrResult)
            } else {
                // Authentication codes raise the unauthorized event in addition to the regular
                // error report below, so listeners of both streams hear about them.
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                // A blank server message is shown as the fallback text, while detail keeps the raw
                // message, so "" stays visible in logs as "message=".
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        tag = "",
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        detail = "[] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        category = if (isKnownResponseCode(response.code)) "unknown" else "unknown_code",
                        unexpected = !isKnownResponseCode(response.code),
                        silent = false,
                    )
                )
                // action and retryAfter pass through untouched so callers can decide on follow-up
                // or retry timing.
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (t: Throwable) {
            // Decode failures are checked first and reported with field-level detail. A
            // ClassCastException from the cast above is not a JsonDataException, so it lands in
            // the generic branch with category "unknown".
            if (t is JsonDataException) {
                // A null message is parsed as "". Empty parts are then left out of detail, so
                // detail may hold only the prefix and model.
                val (field, expected, actual) = parseJsonDataException(t.message ?: "")
                val detail = buildString {
                    append("[] 字段解析失败")
                    append(" model=IdcardOcrResult")
                    if (field.isNotEmpty()) append(" field=$field")
                    if (expected.isNotEmpty()) append(" expected=$expected")
                    if (actual.isNotEmpty()) append(" actual=$actual")
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        tag = "",
                        model = "IdcardOcrResult",
                        field = field,
                        expected = expected,
                        actual = actual,
                        message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                        detail = detail,
                        category = "json_decode",
                        unexpected = true,
                        silent = false,
                    )
                )
            } else {
                // Cancellation must propagate so the coroutine actually stops. Reporting it or
                // wrapping it as a result would hide the cancel from the caller's scope.
                if (t is CancellationException) throw t
                // IOException maps to "network". With no message, detail falls back to the class
                // name, e.g. "[] SocketTimeoutException".
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        tag = "",
                        message = "接口请求失败",
                        detail = "[] " + (t.message ?: t.javaClass.simpleName),
                        category = if (t is IOException) "network" else "unknown",
                        silent = false,
                    )
                )
            }
            // Reached after either report, so both decode and transport failures return the
            // original throwable.
            ApiResult.Exception(t)
        }
    }

    override suspend fun getVerifyWorkflow(companyId: Int, verifyType: Int): ApiResult<RecruiterVerifyWorkflow> {
        return try {
            val query = mutableMapOf<String, Any>()
            // Non-positive ids are left out of the query instead of being sent, so 0 or -1 omits
            // company_id entirely.
            if (companyId > 0) query["company_id"] = companyId
            // Only types 1, 2 and 3 are sent. 0 or 4, for example, sends no verify_type at all.
            if (verifyType in 1..3) query["verify_type"] = verifyType
            // Same mapping as ocrIdcard: 200 casts the payload, other codes are reported and
            // returned as Error.
            val response = api.getVerifyWorkflow(query)
            if (response.code == 200) {
                // A missing payload becomes EmptyData, which fails the cast below.
                val data = response.data ?: EmptyData()
                ApiResult.Success(data as RecruiterVerifyWorkflow)
            } else {
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        tag = "",
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        detail = "[] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        category = if (isKnownResponseCode(response.code)) "unknown" else "unknown_code",
                        unexpected = !isKnownResponseCode(response.code),
                        silent = false,
                    )
                )
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (t: Throwable) {
            // Same error handling as ocrIdcard, with the model named RecruiterVerifyWorkflow.
            if (t is JsonDataException) {
                val (field, expected, actual) = parseJsonDataException(t.message ?: "")
                val detail = buildString {
                    append("[] 字段解析失败")
                    append(" model=RecruiterVerifyWorkflow")
                    if (field.isNotEmpty()) append(" field=$field")
                    if (expected.isNotEmpty()) append(" expected=$expected")
                    if (actual.isNotEmpty()) append(" actual=$actual")
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        tag = "",
                        model = "RecruiterVerifyWorkflow",
                        field = field,
                        expected = expected,
                        actual = actual,
                        message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                        detail = detail,
                        category = "json_decode",
                        unexpected = true,
                        silent = false,
                    )
                )
            } else {
                // Rethrown so cancellation is not turned into ApiResult.Exception.
                if (t is CancellationException) throw t
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        tag = "",
                        message = "接口请求失败",
                        detail = "[] " + (t.message ?: t.javaClass.simpleName),
                        category = if (t is IOException) "network" else "unknown",
                        silent = false,
                    )
                )
            }
            ApiResult.Exception(t)
        }
    }

    override suspend fun startVerify(companyId: Int, verifyType: Int): ApiResult<RecruiterVerifyWorkflow> {
        return try {
            // Unlike getVerifyWorkflow, both values are always sent, with no range filtering, even
            // when zero or negative.
            val body = mapOf(
                "company_id" to companyId,
                "verify_type" to verifyType
            )
            val response = api.startVerify(body)
            if (response.code == 200) {
                // A missing payload becomes EmptyData, which fails the cast below.
                val data = response.data ?: EmptyData()
                ApiResult.Success(data as RecruiterVerifyWorkflow)
            } else {
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        tag = "",
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        detail = "[] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        category = if (isKnownResponseCode(response.code)) "unknown" else "unknown_code",
                        unexpected = !isKnownResponseCode(response.code),
                        silent = false,
                    )
                )
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (t: Throwable) {
            // Same decode reporting as getVerifyWorkflow. A failed cast falls to the generic
            // branch below.
            if (t is JsonDataException) {
                val (field, expected, actual) = parseJsonDataException(t.message ?: "")
                val detail = buildString {
                    append("[] 字段解析失败")
                    append(" model=RecruiterVerifyWorkflow")
                    if (field.isNotEmpty()) append(" field=$field")
                    if (expected.isNotEmpty()) append(" expected=$expected")
                    if (actual.isNotEmpty()) append(" actual=$actual")
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        tag = "",
                        model = "RecruiterVerifyWorkflow",
                        field = field,
                        expected = expected,
                        actual = actual,
                        message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                        detail = detail,
                        category = "json_decode",
                        unexpected = true,
                        silent = false,
                    )
                )
            } else {
                // Rethrown so cancellation reaches the caller's scope.
                if (t is CancellationException) throw t
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        tag = "",
                        message = "接口请求失败",
                        detail = "[] " + (t.message ?: t.javaClass.simpleName),
                        category = if (t is IOException) "network" else "unknown",
                        silent = false,
                    )
                )
            }
            ApiResult.Exception(t)
        }
    }
}
