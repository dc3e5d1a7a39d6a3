/*
 * Wraps four privacy calls on PrivacySettingsApi and turns each raw response into an ApiResult:
 * reading resume visibility, changing it, listing blocked companies and unblocking one. Every
 * method takes the same path. It calls the API and treats code 200 as success. Otherwise it raises
 * an unauthorized event for authentication codes and publishes an ApiErrorReport, and it reports
 * decode or transport exceptions before returning ApiResult.Exception. The two read methods decode
 * into an intermediate model first and then narrow it to what callers need. No state is kept
 * between calls; the only shared effects are the AuthEvents and ApiErrorEvents notifications.
 */
package com.solnevan.talent.domain.seeker.privacy.repository

import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.isAuthenticationErrorCode
import com.solnevan.talent.core.network.isKnownResponseCode
import com.solnevan.talent.core.network.parseJsonDataException
import com.solnevan.talent.domain.seeker.privacy.model.BlockedCompaniesEnvelope
import com.solnevan.talent.domain.seeker.privacy.model.BlockedCompany
import com.solnevan.talent.domain.seeker.privacy.model.ResumePrivacySnapshot
import com.solnevan.talent.domain.seeker.resume.model.ResumeHome
import com.squareup.moshi.JsonDataException
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * One injected instance serves all callers; it holds no mutable fields, so calls share nothing but
 * the api and the event notifications.
 */
@Singleton
class PrivacySettingsRepositoryImpl @Inject constructor(
    private val api: PrivacySettingsApi
) : PrivacySettingsRepository {

    /**
     * Builds the resume id and visibility flag from the resume detail endpoint: the full
     * ResumeHome is decoded first and then reduced in the when at the end.
     */
    override suspend fun getResumePrivacy(): ApiResult<ResumePrivacySnapshot> {
        val result: ApiResult<ResumeHome> = try {
            val resp = api.getResumeDetail()
            // Only a response code of exactly 200 counts as success; any other code, even another
            // 2xx value, goes to the error branch.
            if (resp.code == 200) {
                ApiResult.Success((resp.data ?: EmptyData()) as ResumeHome)
            } else {
                // Authentication codes trigger an unauthorized notification in addition to, and
                // before, the general error report below; other codes only produce the report.
                if (resp.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(resp.code)
                }
                // The user message falls back to a fixed text when the server message is blank.
                // Codes that isKnownResponseCode does not recognise are flagged as contract errors
                // with their own category.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        code = resp.code,
                        message = resp.message.ifBlank { "请求失败" },
                        technicalMessage = "[] code=${resp.code} message=${resp.message}",
                        requestId = resp.requestId,
                        errorKind = if (resp.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !resp.code.isKnownResponseCode(),
                        reportOnly = false
                    )
                )
                // The error keeps requestId, action and retryAfter here, but the mapping at the
                // end of the method passes on only code and message.
                ApiResult.Error(resp.code, resp.message, resp.requestId, resp.action, resp.retryAfter)
            }
        } catch (e: JsonDataException) {
            // Moshi throws JsonDataException when a field is missing or has the wrong type;
            // parseJsonDataException splits its message into field, expected and actual, and a
            // null message is parsed as empty.
            val (field, expected, actual) = parseJsonDataException(e.message ?: "")
            // Each of the three parts is appended only when non-empty, so a message the parser
            // cannot split yields a detail line naming just the model.
            val detail = buildString {
                append("[] 字段解析失败")
                append(" model=ResumeHome")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    modelName = "ResumeHome",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = detail,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        } catch (t: Throwable) {
            // Cancellation must keep propagating. Without this rethrow, a cancelled coroutine
            // would be reported as a failed request and return an Exception result instead of
            // stopping. Kotlin's CancellationException is this same java.util.concurrent type.
            if (t is CancellationException) throw t
            // The category separates IOException as network from everything else. The detail uses
            // the exception message, or the simple class name when the message is null; for
            // example, a bare SocketTimeoutException shows its name.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    message = "接口请求失败",
                    technicalMessage = "[] ${t.message ?: t::class.java.simpleName}",
                    errorKind = if (t is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            ApiResult.Exception(t)
        }

        // Narrows the ResumeHome result. Error and Exception are rebuilt with the new type
        // parameter, and Error keeps only code and message.
        return when (result) {
            is ApiResult.Success -> {
                val basic = result.data.basic
                // A missing basic section does not fail the call: it yields
                // ResumePrivacySnapshot(0, 0), the same as a basic whose id and resumeVisible both
                // fall back to 0.
                val resumeId = basic?.id ?: 0
                val visibility = basic?.resumeVisible ?: 0
                ApiResult.Success(ResumePrivacySnapshot(resumeId, visibility))
            }
            is ApiResult.Error -> ApiResult.Error(result.code, result.message)
            is ApiResult.Exception -> ApiResult.Exception(result.e)
        }
    }

    /**
     * Sends a two-entry body with keys resume_id and visibility, passing the visibility string
     * through unchanged. Success carries the response data, or a fresh EmptyData when data is
     * null.
     */
    override suspend fun setVisibility(resumeId: Int, visibility: String): ApiResult<EmptyData> {
        return try {
            val resp = api.setResumePrivacy(mapOf("resume_id" to resumeId, "visibility" to visibility))
            if (resp.code == 200) {
                ApiResult.Success((resp.data ?: EmptyData()) as EmptyData)
            } else {
                if (resp.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(resp.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        code = resp.code,
                        message = resp.message.ifBlank { "请求失败" },
                        technicalMessage = "[] code=${resp.code} message=${resp.message}",
                        requestId = resp.requestId,
                        errorKind = if (resp.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !resp.code.isKnownResponseCode(),
                        reportOnly = false
                    )
                )
                ApiResult.Error(resp.code, resp.message, resp.requestId, resp.action, resp.retryAfter)
            }
        } catch (e: JsonDataException) {
            // Same decode reporting as getResumePrivacy, but the model is named EmptyData, the
            // type expected for this endpoint's data.
            val (field, expected, actual) = parseJsonDataException(e.message ?: "")
            val detail = buildString {
                append("[] 字段解析失败")
                append(" model=EmptyData")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    modelName = "EmptyData",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = detail,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        } catch (t: Throwable) {
            // Rethrown for the same reason as in getResumePrivacy: cancellation must not turn into
            // an error result.
            if (t is CancellationException) throw t
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    message = "接口请求失败",
                    technicalMessage = "[] ${t.message ?: t::class.java.simpleName}",
                    errorKind = if (t is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            ApiResult.Exception(t)
        }
    }

    /**
     * Removes one block entry, sending blockId under the key block_id. The result mirrors
     * setVisibility, including its error handling and EmptyData on success.
     */
    override suspend fun unblockCompany(blockId: Int): ApiResult<EmptyData> {
        return try {
            val resp = api.unblockCompany(mapOf("block_id" to blockId))
            if (resp.code == 200) {
                ApiResult.Success((resp.data ?: EmptyData()) as EmptyData)
            } else {
                if (resp.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(resp.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        code = resp.code,
                        message = resp.message.ifBlank { "请求失败" },
                        technicalMessage = "[] code=${resp.code} message=${resp.message}",
                        requestId = resp.requestId,
                        errorKind = if (resp.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !resp.code.isKnownResponseCode(),
                        reportOnly = false
                    )
                )
                ApiResult.Error(resp.code, resp.message, resp.requestId, resp.action, resp.retryAfter)
            }
        } catch (e: JsonDataException) {
            val (field, expected, actual) = parseJsonDataException(e.message ?: "")
            val detail = buildString {
                append("[] 字段解析失败")
                append(" model=EmptyData")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    modelName = "EmptyData",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = detail,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    message = "接口请求失败",
                    technicalMessage = "[] ${t.message ?: t::class.java.simpleName}",
                    errorKind = if (t is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            ApiResult.Exception(t)
        }
    }

    /**
     * Lists blocked companies by decoding the envelope and returning only its list. Errors and
     * exceptions are reported exactly as in the other methods before the list is extracted.
     */
    override suspend fun getBlockedCompanies(): ApiResult<List<BlockedCompany>> {
        val result: ApiResult<BlockedCompaniesEnvelope> = try {
            val resp = api.getBlockedCompanies()
            if (resp.code == 200) {
                ApiResult.Success(resp.data ?: BlockedCompaniesEnvelope())
            } else {
                if (resp.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(resp.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = "",
                        code = resp.code,
                        message = resp.message.ifBlank { "请求失败" },
                        technicalMessage = "[] code=${resp.code} message=${resp.message}",
                        requestId = resp.requestId,
                        errorKind = if (resp.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !resp.code.isKnownResponseCode(),
                        reportOnly = false
                    )
                )
                // As in getResumePrivacy, the requestId, action and retryAfter kept here are
                // dropped by the final mapping.
                ApiResult.Error(resp.code, resp.message, resp.requestId, resp.action, resp.retryAfter)
            }
        } catch (e: JsonDataException) {
            val (field, expected, actual) = parseJsonDataException(e.message ?: "")
            val detail = buildString {
                append("[] 字段解析失败")
                append(" model=BlockedCompaniesEnvelope")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    modelName = "BlockedCompaniesEnvelope",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = detail,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "",
                    message = "接口请求失败",
                    technicalMessage = "[] ${t.message ?: t::class.java.simpleName}",
                    errorKind = if (t is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            ApiResult.Exception(t)
        }

        // Unwraps the envelope, so an envelope holding an empty list becomes Success with an empty
        // list, not an error.
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.data.list)
            is ApiResult.Error -> ApiResult.Error(result.code, result.message)
            is ApiResult.Exception -> ApiResult.Exception(result.e)
        }
    }
}
