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
import com.solnevan.talent.domain.recruiter.register.model.VerifySubmitResult
import com.squareup.moshi.JsonDataException
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class RecruiterRegisterRepositoryImpl @Inject constructor(
    private val api: RecruiterRegisterApi
) : RecruiterRegisterRepository {
    /**
     * Type 1 submission: the license image, legal person and ID number are always sent, and the
     * face image, certify ID and social code only when present.
     */
    override suspend fun submitVerifyType1(
        companyId: Int,
        licenseImage: MediaReference,
        legalPerson: String,
        idNumber: String,
        faceImage: String?,
        unifiedSocialCode: String?,
        certifyId: String?
    ): ApiResult<VerifySubmitResult> {
        val tag = ""
        return try {
            val response = api.submitVerify(
                buildMap<String, Any> {
                    put("company_id", companyId)
                    put("verify_type", 1)
                    // The license image's entries come from MediaReference under the given name;
                    // putAll replaces any earlier entry with the same key.
                    putAll(licenseImage.fields("license_image"))
                    put("legal_person", legalPerson)
                    put("id_number", idNumber)
                    if (!faceImage.isNullOrBlank()) {
                        put("face_image", faceImage)
                    }
                    if (!certifyId.isNullOrBlank()) {
                        put("certify_id", certifyId)
                    }
                    if (!unifiedSocialCode.isNullOrBlank()) {
                        put("unified_social_code", unifiedSocialCode)
                    }
                }
            )
            // Only exactly 200 counts as success; any other code, including other 2xx codes, takes
            // the error path below.
            if (response.code == 200) {
                // An absent payload is replaced by EmptyData before the cast
                val data: Any = response.data ?: EmptyData()
                val result = data as VerifySubmitResult
                return ApiResult.Success(result)
            }
            // An authentication failure is signalled and then still reported and returned as an
            // Error like any other failing code.
            if (isAuthenticationErrorCode(response.code)) {
                AuthEvents.notifyUnauthorized(response.code)
            }
            // The display message falls back to "请求失败" when the server message is blank, while the
            // summary keeps the raw message.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    method = tag,
                    code = response.code,
                    message = if (response.message.isBlank()) "请求失败" else response.message,
                    summary = "[$tag] code=${response.code} message=${response.message}",
                    requestId = response.requestId,
                    errorCategory = if (isKnownResponseCode(response.code)) "unknown" else "unknown_code",
                    isUnexpected = !isKnownResponseCode(response.code),
                    silent = false
                )
            )
            ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
        } catch (e: JsonDataException) {
            // JSON 字段解析失败单独上报
            val (field, expected, actual) = (e.message ?: "").parseJsonDataException()
            val modelHint = VerifySubmitResult::class.java.simpleName
            val summaryBuilder = StringBuilder()
            summaryBuilder.append("[$tag] 字段解析失败")
            summaryBuilder.append(" model=$modelHint")
            // Only non-empty parts are appended, e.g. field "status", expected "STRING", actual
            // "NUMBER" gives " model=VerifySubmitResult field=status expected=STRING
            // actual=NUMBER".
            if (field.isNotEmpty()) {
                summaryBuilder.append(" field=$field")
            }
            if (expected.isNotEmpty()) {
                summaryBuilder.append(" expected=$expected")
            }
            if (actual.isNotEmpty()) {
                summaryBuilder.append(" actual=$actual")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    method = tag,
                    model = modelHint,
                    field = field,
                    expected = expected,
                    actual = actual,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    summary = summaryBuilder.toString(),
                    errorCategory = "json_decode",
                    isUnexpected = true,
                    silent = false
                )
            )
            ApiResult.Exception(e)
        } catch (t: Throwable) {
            // Cancellation is rethrown so the coroutine stays cancelled instead of being reported
            // and returned as a failure.
            if (t is CancellationException) throw t
            // 对接口请求异常进行统一上报
            val summary = "[$tag] ${t.message ?: t.javaClass.simpleName}"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    method = tag,
                    message = "接口请求失败",
                    summary = summary,
                    errorCategory = if (t is IOException) "network" else "unknown",
                    silent = false
                )
            )
            ApiResult.Exception(t)
        }
    }

    /**
     * Type 2 submission: the employment certificate image replaces the face, ID number and certify
     * fields of type 1, and only the social code is optional.
     */
    override suspend fun submitVerifyType2(
        companyId: Int,
        licenseImage: MediaReference,
        legalPerson: String,
        employmentCertImage: MediaReference,
        unifiedSocialCode: String?
    ): ApiResult<VerifySubmitResult> {
        val tag = ""
        return try {
            val response = api.submitVerify(
                buildMap<String, Any> {
                    put("company_id", companyId)
                    put("verify_type", 2)
                    putAll(licenseImage.fields("license_image"))
                    put("legal_person", legalPerson)
                    putAll(employmentCertImage.fields("employment_cert_image"))
                    if (!unifiedSocialCode.isNullOrBlank()) {
                        put("unified_social_code", unifiedSocialCode)
                    }
                }
            )
            if (response.code == 200) {
                // An absent payload is replaced by EmptyData before the cast
                val data: Any = response.data ?: EmptyData()
                val result = data as VerifySubmitResult
                return ApiResult.Success(result)
            }
            if (isAuthenticationErrorCode(response.code)) {
                AuthEvents.notifyUnauthorized(response.code)
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    method = tag,
                    code = response.code,
                    message = if (response.message.isBlank()) "请求失败" else response.message,
                    summary = "[$tag] code=${response.code} message=${response.message}",
                    requestId = response.requestId,
                    errorCategory = if (isKnownResponseCode(response.code)) "unknown" else "unknown_code",
                    isUnexpected = !isKnownResponseCode(response.code),
                    silent = false
                )
            )
            ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
        } catch (e: JsonDataException) {
            // JSON 字段解析失败单独上报
            val (field, expected, actual) = (e.message ?: "").parseJsonDataException()
            val modelHint = VerifySubmitResult::class.java.simpleName
            val summaryBuilder = StringBuilder()
            summaryBuilder.append("[$tag] 字段解析失败")
            summaryBuilder.append(" model=$modelHint")
            if (field.isNotEmpty()) {
                summaryBuilder.append(" field=$field")
            }
            if (expected.isNotEmpty()) {
                summaryBuilder.append(" expected=$expected")
            }
            if (actual.isNotEmpty()) {
                summaryBuilder.append(" actual=$actual")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    method = tag,
                    model = modelHint,
                    field = field,
                    expected = expected,
                    actual = actual,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    summary = summaryBuilder.toString(),
                    errorCategory = "json_decode",
                    isUnexpected = true,
                    silent = false
                )
            )
            ApiResult.Exception(e)
        } catch (t: Throwable) {
            // Cancellation is rethrown so the coroutine stays cancelled instead of being reported
            // and returned as a failure.
            if (t is CancellationException) throw t
            // 对接口请求异常进行统一上报
            val summary = "[$tag] ${t.message ?: t.javaClass.simpleName}"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    method = tag,
                    message = "接口请求失败",
                    summary = summary,
                    errorCategory = if (t is IOException) "network" else "unknown",
                    silent = false
                )
            )
            ApiResult.Exception(t)
        }
    }
}
