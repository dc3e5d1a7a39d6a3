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
import com.solnevan.talent.domain.recruiter.register.model.LicenseSaveResult
import com.solnevan.talent.domain.recruiter.register.model.VerifyLicenseCompanyChangeResult
import com.squareup.moshi.JsonDataException
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Every outcome becomes an ApiResult and is reported through ApiErrorEvents on failure; only
 * coroutine cancellation escapes as an exception.
 */
@Singleton
class RecruiterRegisterRepositoryImpl @Inject constructor(
    private val api: RecruiterRegisterApi
) : RecruiterRegisterRepository {

    /**
     * 保存营业执照：company_id、license_image；可选 verify_type、reset_employment_materials、legal_person、unified_social_code。
     */
    override suspend fun licenseSave(
        companyId: Int,
        licenseImage: MediaReference,
        verifyType: Int,
        resetEmploymentMaterials: Boolean,
        legalPerson: String,
        unifiedSocialCode: String
    ): ApiResult<LicenseSaveResult> = try {
        val body = buildMap<String, Any> {
            put("company_id", companyId)
            putAll(licenseImage.fields("license_image"))
            // Values of zero or below are left out of the body, unlike
            // confirmLicenseCompanyChange, which always sends verify_type.
            if (verifyType > 0) {
                put("verify_type", verifyType)
            }
            // True is sent as 1; false sends no key at all rather than 0.
            if (resetEmploymentMaterials) {
                put("reset_employment_materials", 1)
            }
            // Blank strings are omitted instead of sent as empty values.
            if (legalPerson.isNotBlank()) put("legal_person", legalPerson)
            if (unifiedSocialCode.isNotBlank()) put("unified_social_code", unifiedSocialCode)
        }
        val response = api.licenseSave(body)
        // Only 200 counts as success; any other code, including other 2xx values, takes the error
        // path.
        if (response.code == 200) {
            ApiResult.Success((response.data ?: EmptyData()) as LicenseSaveResult)
        } else {
            // An authentication code raises the unauthorized event but still falls through to the
            // normal error report and result.
            if (response.code.isAuthenticationErrorCode()) {
                AuthEvents.notifyUnauthorized(response.code)
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    tag = "",
                    baseParsed = false,
                    code = response.code,
                    businessMessage = response.message.ifBlank { "请求失败" },
                    messageDetail = "[] code=${response.code} message=${response.message}",
                    requestId = response.requestId,
                    formatWarning = !response.code.isKnownResponseCode(),
                    errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code"
                )
            )
            // action and retryAfter are passed through so callers can decide on a follow-up or a
            // retry delay.
            ApiResult.Error(
                response.code,
                response.message,
                response.requestId,
                response.action,
                response.retryAfter
            )
        }
    } catch (e: JsonDataException) {
        // Empty parts of the parsed triple (field, expected, actual) are left out of the detail
        // string below.
        val parsed = parseJsonDataException(e.message.orEmpty())
        val detail = buildString {
            append("[] 字段解析失败")
            append(" model=${LicenseSaveResult::class.java.simpleName}")
            if (parsed.first.isNotEmpty()) append(" field=${parsed.first}")
            if (parsed.second.isNotEmpty()) append(" expected=${parsed.second}")
            if (parsed.third.isNotEmpty()) append(" actual=${parsed.third}")
        }
        ApiErrorEvents.notify(
            ApiErrorReport(
                tag = "",
                baseParsed = false,
                modelName = LicenseSaveResult::class.java.simpleName,
                badField = parsed.first,
                expectedType = parsed.second,
                actualJson = parsed.third,
                businessMessage = "接口数据解析失败：字段 ${parsed.first} 类型不匹配，期望 ${parsed.second} 实际 ${parsed.third}",
                messageDetail = detail,
                errorKind = "json_decode",
                formatWarning = true
            )
        )
        ApiResult.Exception(e)
    } catch (t: Throwable) {
        // Cancellation is rethrown before reporting so the caller's coroutine actually stops and a
        // cancelled request is not logged or returned as a failure.
        if (t is CancellationException) throw t
        ApiErrorEvents.notify(
            ApiErrorReport(
                tag = "",
                baseParsed = false,
                businessMessage = "接口请求失败",
                messageDetail = "[] ${t.message ?: t.javaClass.simpleName}",
                errorKind = if (t is IOException) "network" else "unknown"
            )
        )
        ApiResult.Exception(t)
    }

    /**
     * 确认营业执照企业变更：credit_code 同时作为 unified_social_code 提交。
     */
    override suspend fun confirmLicenseCompanyChange(
        companyName: String,
        licenseImage: MediaReference,
        verifyType: Int,
        legalPerson: String,
        creditCode: String
    ): ApiResult<VerifyLicenseCompanyChangeResult> = try {
        val body = buildMap<String, Any> {
            put("company_name", companyName)
            putAll(licenseImage.fields("license_image"))
            put("verify_type", verifyType)
            if (legalPerson.isNotBlank()) put("legal_person", legalPerson)
            // The same code goes under both keys; a blank code omits both.
            if (creditCode.isNotBlank()) {
                put("credit_code", creditCode)
                put("unified_social_code", creditCode)
            }
        }
        val response = api.confirmLicenseCompanyChange(body)
        if (response.code == 200) {
            ApiResult.Success((response.data ?: EmptyData()) as VerifyLicenseCompanyChangeResult)
        } else {
            if (response.code.isAuthenticationErrorCode()) {
                AuthEvents.notifyUnauthorized(response.code)
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    tag = "",
                    baseParsed = false,
                    code = response.code,
                    businessMessage = response.message.ifBlank { "请求失败" },
                    messageDetail = "[] code=${response.code} message=${response.message}",
                    requestId = response.requestId,
                    formatWarning = !response.code.isKnownResponseCode(),
                    errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code"
                )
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
        val parsed = parseJsonDataException(e.message.orEmpty())
        val detail = buildString {
            append("[] 字段解析失败")
            append(" model=${VerifyLicenseCompanyChangeResult::class.java.simpleName}")
            if (parsed.first.isNotEmpty()) append(" field=${parsed.first}")
            if (parsed.second.isNotEmpty()) append(" expected=${parsed.second}")
            if (parsed.third.isNotEmpty()) append(" actual=${parsed.third}")
        }
        ApiErrorEvents.notify(
            ApiErrorReport(
                tag = "",
                baseParsed = false,
                modelName = VerifyLicenseCompanyChangeResult::class.java.simpleName,
                badField = parsed.first,
                expectedType = parsed.second,
                actualJson = parsed.third,
                businessMessage = "接口数据解析失败：字段 ${parsed.first} 类型不匹配，期望 ${parsed.second} 实际 ${parsed.third}",
                messageDetail = detail,
                errorKind = "json_decode",
                formatWarning = true
            )
        )
        ApiResult.Exception(e)
    } catch (t: Throwable) {
        // Cancellation is rethrown before reporting so the caller's coroutine stops and is never
        // turned into ApiResult.Exception.
        if (t is CancellationException) throw t
        ApiErrorEvents.notify(
            ApiErrorReport(
                tag = "",
                baseParsed = false,
                businessMessage = "接口请求失败",
                messageDetail = "[] ${t.message ?: t.javaClass.simpleName}",
                errorKind = if (t is IOException) "network" else "unknown"
            )
        )
        ApiResult.Exception(t)
    }

}
