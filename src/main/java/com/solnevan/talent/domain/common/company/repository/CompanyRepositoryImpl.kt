/*
 * Wraps four company calls on the injected CompanyApi: company info, updating it, company rights,
 * and restoring a membership. Each one turns the server's response envelope or a thrown exception
 * into an ApiResult, so callers never see a raw exception, apart from coroutine cancellation.
 * Every method uses the same three-way handling. A code of exactly 200 becomes Success. Any other
 * code may raise an unauthorized signal, then reports to ApiErrorEvents and returns Error. A
 * JsonDataException or any other Throwable is reported and returned as ApiResult.Exception.
 */
package com.solnevan.talent.domain.common.company.repository

import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.isAuthenticationErrorCode
import com.solnevan.talent.core.network.isKnownResponseCode
import com.solnevan.talent.core.network.parseJsonDataException
import com.solnevan.talent.domain.common.company.model.CompanyInfo
import com.solnevan.talent.domain.common.company.model.CompanyRightsData
import com.solnevan.talent.domain.common.company.model.MembershipRestoreResult
import com.squareup.moshi.JsonDataException
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * One shared instance is safe to reuse because the class keeps no state beyond the api reference;
 * each call is independent.
 */
@Singleton
class CompanyRepositoryImpl @Inject constructor(
    private val api: CompanyApi
) : CompanyRepository {

    /**
     * Sends the id as a one-entry map under the key "company_id", the same request shape used by
     * getCompanyRights and restoreMembership.
     */
    override suspend fun getCompanyInfo(companyId: Int): ApiResult<CompanyInfo> {
        return try {
            val response = api.getCompanyInfo(mapOf("company_id" to companyId))
            // Success depends only on the envelope's code field, not the HTTP status. A code of
            // 201 or 204 in the envelope therefore takes the error branch.
            if (response.code == 200) {
                ApiResult.Success((response.data ?: EmptyData()) as CompanyInfo)
            } else {
                // The unauthorized signal is sent before the general error report, so auth
                // listeners hear about it even though ApiErrorEvents is notified for the same
                // response.
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                // A blank server message is swapped for the fixed fallback text. The technical
                // message keeps the raw server message, so an empty one still shows as "message=".
                // Codes that fail isKnownResponseCode are tagged "unknown_code" and marked as
                // contract failures; known non-200 codes get "unknown" and no contract flag.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = false
                    )
                )
                // Passes the server's code, message, requestId, action and retryAfter through
                // unchanged, so callers can act on action or retryAfter themselves.
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (e: JsonDataException) {
            // A null exception message becomes an empty string, and parseJsonDataException splits
            // it into field, expected and actual parts. Any part can come back empty.
            val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
            // Empty parts are left out of the detail. For example, field "id", expected "INT",
            // actual "" gives "[] <fixed text> model=CompanyInfo field=id expected=INT", with no
            // actual part.
            val detail = buildString {
                append("[")
                append("] ")
                append("字段解析失败")
                append(" model=")
                append("CompanyInfo")
                if (field.isNotEmpty()) append(" field=").append(field)
                if (expected.isNotEmpty()) append(" expected=").append(expected)
                if (actual.isNotEmpty()) append(" actual=").append(actual)
            }
            // Unlike the detail, the summary always puts in all three values, so empty parts leave
            // gaps in the user-facing text.
            val summary = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    modelName = "CompanyInfo",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = summary,
                    technicalMessage = detail,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            // The report is sent before the Exception result is returned, so listeners see the
            // failure even if the caller ignores the result.
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Rethrowing cancellation lets a cancelled coroutine stop normally instead of being
            // reported as a failed request. Kotlin's coroutine CancellationException is this same
            // JVM type.
            if (e is CancellationException) throw e
            // Falls back to the class name when the message is null. For example, a message-less
            // SocketTimeoutException gives "[] SocketTimeoutException" and, being an IOException,
            // is tagged "network".
            val detail = "[] ${(e.message ?: e::class.java.simpleName)}"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    message = "接口请求失败",
                    technicalMessage = detail,
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        }
    }

    /**
     * The caller's map is sent as the request body without checks, so the caller owns its keys and
     * values.
     */
    override suspend fun updateCompanyInfo(body: Map<String, Any?>): ApiResult<EmptyData> {
        return try {
            val response = api.updateCompanyInfo(body)
            if (response.code == 200) {
                // A 200 with no data still succeeds, using a fresh EmptyData, so callers never get
                // a null payload.
                ApiResult.Success(response.data ?: EmptyData())
            } else {
                // Same unauthorized signal as getCompanyInfo, sent before the error report.
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = false
                    )
                )
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (e: JsonDataException) {
            // Decode failures here are logged against the EmptyData model, because that is this
            // method's declared payload type.
            val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
            val detail = buildString {
                append("[")
                append("] ")
                append("字段解析失败")
                append(" model=")
                append("EmptyData")
                if (field.isNotEmpty()) append(" field=").append(field)
                if (expected.isNotEmpty()) append(" expected=").append(expected)
                if (actual.isNotEmpty()) append(" actual=").append(actual)
            }
            val summary = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    modelName = "EmptyData",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = summary,
                    technicalMessage = detail,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Cancellation is rethrown before any reporting, as in the other methods.
            if (e is CancellationException) throw e
            val detail = "[] ${(e.message ?: e::class.java.simpleName)}"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    message = "接口请求失败",
                    technicalMessage = detail,
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        }
    }

    /**
     * Follows the getCompanyInfo flow step by step. Only the endpoint method, the payload type and
     * the model name used in decode reports are different.
     */
    override suspend fun getCompanyRights(companyId: Int): ApiResult<CompanyRightsData> {
        return try {
            val response = api.getCompanyRights(mapOf("company_id" to companyId))
            if (response.code == 200) {
                ApiResult.Success((response.data ?: EmptyData()) as CompanyRightsData)
            } else {
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = false
                    )
                )
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (e: JsonDataException) {
            // The parsed field, expected and actual values feed both the detail string and the
            // report's fieldPath, expected and actual fields.
            val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
            val detail = buildString {
                append("[")
                append("] ")
                append("字段解析失败")
                append(" model=")
                append("CompanyRightsData")
                if (field.isNotEmpty()) append(" field=").append(field)
                if (expected.isNotEmpty()) append(" expected=").append(expected)
                if (actual.isNotEmpty()) append(" actual=").append(actual)
            }
            val summary = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    modelName = "CompanyRightsData",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = summary,
                    technicalMessage = detail,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Cancellation is rethrown here too, so a cancelled rights request leaves nothing in
            // ApiErrorEvents.
            if (e is CancellationException) throw e
            val detail = "[] ${(e.message ?: e::class.java.simpleName)}"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    message = "接口请求失败",
                    technicalMessage = detail,
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        }
    }

    override suspend fun restoreMembership(companyId: Int): ApiResult<MembershipRestoreResult> {
        // This value is used both as the report endpoint and as the bracketed prefix in every
        // technical message from this method. For example, a code of 500 gives
        // "[recruiter/membership/restore] code=500 message=…".
        val category = "recruiter/membership/restore"
        return try {
            val response = api.restoreMembership(mapOf("company_id" to companyId))
            if (response.code == 200) {
                ApiResult.Success((response.data ?: EmptyData()) as MembershipRestoreResult)
            } else {
                // An auth-failure code sends the unauthorized signal before the error report, as
                // in the other methods.
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = category,
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[$category] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = false
                    )
                )
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (e: JsonDataException) {
            val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
            // Puts the category between the brackets, so a decode failure reads
            // "[recruiter/membership/restore] <fixed text> model=MembershipRestoreResult",
            // followed by any non-empty field, expected and actual parts.
            val detail = buildString {
                append("[")
                append(category)
                append("] ")
                append("字段解析失败")
                append(" model=")
                append("MembershipRestoreResult")
                if (field.isNotEmpty()) append(" field=").append(field)
                if (expected.isNotEmpty()) append(" expected=").append(expected)
                if (actual.isNotEmpty()) append(" actual=").append(actual)
            }
            val summary = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = category,
                    modelName = "MembershipRestoreResult",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = summary,
                    technicalMessage = detail,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            // Gives the same prefix to thrown failures. An IOException with message "timeout"
            // becomes "[recruiter/membership/restore] timeout", tagged "network".
            val detail = "[$category] ${(e.message ?: e::class.java.simpleName)}"
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = category,
                    message = "接口请求失败",
                    technicalMessage = detail,
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            // Every failure path returns a result rather than throwing, except cancellation, so
            // callers only need to branch on the ApiResult subtype.
            ApiResult.Exception(e)
        }
    }
}
