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
import com.solnevan.talent.domain.recruiter.register.model.EmploymentTemplateResult
import com.solnevan.talent.domain.recruiter.register.model.LicenseAnalyzeResult
import com.squareup.moshi.JsonDataException
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Every path ends in a result: 200 gives Success, other codes give Error, and thrown exceptions
 * give Exception, each failure also reported to ApiErrorEvents.
 */
@Singleton
class RecruiterRegisterRepositoryImpl @Inject constructor(
    private val api: RecruiterRegisterApi
) : RecruiterRegisterRepository {
    override suspend fun downloadEmploymentTemplate(companyId: Int): ApiResult<EmploymentTemplateResult> {
        return runCatching {
            val payload = buildMap<String, Any> {
                // company_id is sent only when positive; zero or a negative id leaves the key out
                // entirely.
                if (companyId > 0) put("company_id", companyId)
            }
            val response = api.employmentTemplate(payload)
            if (response.code == 200) {
                ApiResult.Success(response.data ?: EmptyData() as EmploymentTemplateResult)
            } else {
                // Authentication codes raise the unauthorized event and are still reported and
                // returned as an error like any other non-200 code.
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(code = response.code)
                }
                // Known codes are reported as not user-visible; codes outside the known set are
                // typed "unknown_code" and shown to the user.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        tag = "",
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        debugMessage = "[] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorType = if (isKnownResponseCode(response.code)) "unknown" else "unknown_code",
                        isUserVisible = !isKnownResponseCode(response.code),
                        silent = false
                    )
                )
                ApiResult.Error(
                    code = response.code,
                    message = response.message,
                    requestId = response.requestId,
                    action = response.action,
                    retryAfterSeconds = response.retryAfter
                )
            }
        }.getOrElse { throwable ->
            if (throwable is JsonDataException) {
                // A null exception message becomes "", and each part may come back empty; empty
                // parts are left out of the debug text but still appear in the user message.
                val (fieldPath, expectedType, actualType) = parseJsonDataException(throwable.message.orEmpty())
                val debugMessage = buildString {
                    append("[] 字段解析失败")
                    append(" model=EmploymentTemplateResult")
                    if (fieldPath.isNotEmpty()) append(" field=$fieldPath")
                    if (expectedType.isNotEmpty()) append(" expected=$expectedType")
                    if (actualType.isNotEmpty()) append(" actual=$actualType")
                }
                val userMessage = "接口数据解析失败：字段 $fieldPath 类型不匹配，期望 $expectedType 实际 $actualType"
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        tag = "",
                        expectedType = "EmploymentTemplateResult",
                        fieldPath = fieldPath,
                        expectedKind = expectedType,
                        actualKind = actualType,
                        message = userMessage,
                        debugMessage = debugMessage,
                        errorType = "json_decode",
                        isUserVisible = true,
                        silent = false
                    )
                )
                ApiResult.Exception(throwable)
            } else {
                // runCatching also catches coroutine cancellation, so it is rethrown here;
                // otherwise a cancelled call would be reported as a failure and return a result
                // instead of stopping.
                if (throwable is CancellationException) throw throwable
                // Falls back to the exception class name when the exception has no message.
                val debugMessage = "[] ${throwable.message ?: throwable::class.java.simpleName}"
                // Only IOException counts as a network failure; every other throwable is typed
                // "unknown".
                val errorType = if (throwable is IOException) "network" else "unknown"
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        tag = "",
                        message = "接口请求失败",
                        debugMessage = debugMessage,
                        errorType = errorType,
                        silent = false
                    )
                )
                ApiResult.Exception(throwable)
            }
        }
    }

    /**
     * Follows the same result and reporting rules as downloadEmploymentTemplate, with the license
     * fields added to the payload.
     */
    override suspend fun licenseAnalyze(
        companyId: Int,
        licenseImage: MediaReference,
        legalPerson: String,
        idNumber: String,
        unifiedSocialCode: String?
    ): ApiResult<LicenseAnalyzeResult> {
        return runCatching {
            val payload = buildMap<String, Any> {
                if (companyId > 0) put("company_id", companyId)
                // The image fields go in first, so legal_person, id_number or unified_social_code
                // would replace any same-named key they return.
                putAll(licenseImage.fields("license_image"))
                put("legal_person", legalPerson)
                put("id_number", idNumber)
                // Null or blank codes are omitted rather than sent as an empty value.
                if (!unifiedSocialCode.isNullOrBlank()) {
                    put("unified_social_code", unifiedSocialCode)
                }
            }
            val response = api.licenseAnalyze(payload)
            if (response.code == 200) {
                ApiResult.Success(response.data ?: EmptyData() as LicenseAnalyzeResult)
            } else {
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(code = response.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        tag = "",
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        debugMessage = "[] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorType = if (isKnownResponseCode(response.code)) "unknown" else "unknown_code",
                        isUserVisible = !isKnownResponseCode(response.code),
                        silent = false
                    )
                )
                ApiResult.Error(
                    code = response.code,
                    message = response.message,
                    requestId = response.requestId,
                    action = response.action,
                    retryAfterSeconds = response.retryAfter
                )
            }
        }.getOrElse { throwable ->
            if (throwable is JsonDataException) {
                val (fieldPath, expectedType, actualType) = parseJsonDataException(throwable.message.orEmpty())
                val debugMessage = buildString {
                    append("[] 字段解析失败")
                    append(" model=LicenseAnalyzeResult")
                    if (fieldPath.isNotEmpty()) append(" field=$fieldPath")
                    if (expectedType.isNotEmpty()) append(" expected=$expectedType")
                    if (actualType.isNotEmpty()) append(" actual=$actualType")
                }
                val userMessage = "接口数据解析失败：字段 $fieldPath 类型不匹配，期望 $expectedType 实际 $actualType"
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        tag = "",
                        expectedType = "LicenseAnalyzeResult",
                        fieldPath = fieldPath,
                        expectedKind = expectedType,
                        actualKind = actualType,
                        message = userMessage,
                        debugMessage = debugMessage,
                        errorType = "json_decode",
                        isUserVisible = true,
                        silent = false
                    )
                )
                ApiResult.Exception(throwable)
            } else {
                if (throwable is CancellationException) throw throwable
                val debugMessage = "[] ${throwable.message ?: throwable::class.java.simpleName}"
                val errorType = if (throwable is IOException) "network" else "unknown"
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        tag = "",
                        message = "接口请求失败",
                        debugMessage = debugMessage,
                        errorType = errorType,
                        silent = false
                    )
                )
                ApiResult.Exception(throwable)
            }
        }
    }

}
