/*
 * Wraps the recruiter resume API calls and turns their raw responses into domain results. The list
 * endpoints build a query map and unwrap the paged payload with requirePageData. The resume-detail
 * and contact calls instead return an ApiResult, which is a Success, an Error or an Exception. On
 * the way they publish failure reports to ApiErrorEvents, and they also publish to AuthEvents when
 * the response code is an authentication error. The class holds no state of its own beyond the
 * injected api, so calls can run in any order.
 */
package com.solnevan.talent.domain.recruiter.resume.repository

import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.PageData
import com.solnevan.talent.core.network.isAuthenticationErrorCode
import com.solnevan.talent.core.network.isKnownResponseCode
import com.solnevan.talent.core.network.parseJsonDataException
import com.solnevan.talent.core.network.requirePageData
import com.solnevan.talent.domain.recruiter.resume.model.DeliveryItem
import com.solnevan.talent.domain.recruiter.resume.model.RecruiterInteractionTabsData
import com.solnevan.talent.domain.recruiter.resume.model.ResumeContactRequest
import com.solnevan.talent.domain.recruiter.resume.model.ResumeContactResult
import com.solnevan.talent.domain.recruiter.resume.model.SeekerResumeDetail
import com.solnevan.talent.domain.recruiter.search.model.TalentItem
import com.squareup.moshi.JsonDataException
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * A single shared instance per injection graph; every method is a suspend call that delegates
 * straight to the injected api.
 */
@Singleton
class RecruiterResumeRepositoryImpl @Inject constructor(
    private val api: RecruiterResumeApi
) : RecruiterResumeRepository {

    /**
     * Returns one page of deliveries, optionally narrowed to a single job.
     */
    override suspend fun getDeliveries(page: Int, pageSize: Int, jobId: Int?): PageData<DeliveryItem> {
        // The value type is Any because the map mixes the paging ints with an optional job id;
        // job_id is left out entirely when jobId is null rather than being sent as an empty value.
        val params = mutableMapOf<String, Any>("page" to page, "page_size" to pageSize)
        if (jobId != null) {
            params["job_id"] = jobId
        }
        return api.getDeliveries(params).requirePageData()
    }

    /**
     * Fetches a seeker's resume detail; every outcome, including thrown exceptions other than
     * cancellation, comes back as an ApiResult.
     */
    override suspend fun getSeekerResume(resumeId: Int, companyId: Int, jobId: Int): ApiResult<SeekerResumeDetail> {
        val endpoint = "recruiter/resume-detail"
        return try {
            // Ids of zero or below are treated as absent: resumeId 7, companyId 0 and jobId 3 send
            // only resume_id=7 and job_id=3.
            val params = mutableMapOf<String, Int>("resume_id" to resumeId)
            if (companyId > 0) params["company_id"] = companyId
            if (jobId > 0) params["job_id"] = jobId
            val response = api.getSeekerResume(params)
            // Only code 200 counts as success; any other code, including other 2xx values, takes
            // the error branch.
            if (response.code == 200) {
                // A missing payload falls back to EmptyData before the cast
                ApiResult.Success((response.data ?: EmptyData()) as SeekerResumeDetail)
            } else {
                // Authentication codes raise the unauthorized event first, and the generic error
                // report below is still sent for them.
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                // A blank server message is replaced with a fixed default for display. A code that
                // isKnownResponseCode rejects is marked as a contract failure with kind
                // unknown_code.
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[$endpoint] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = false
                    )
                )
                // The server's action and retryAfter are passed through unchanged so callers can
                // decide how to react.
                ApiResult.Error(
                    code = response.code,
                    message = response.message,
                    requestId = response.requestId,
                    action = response.action,
                    retryAfter = response.retryAfter
                )
            }
        } catch (e: JsonDataException) {
            // Splits the Moshi message into field, expected and actual parts. Any part that comes
            // back empty is left out of the technical string, so a message with only a field
            // yields "model=SeekerResumeDetail field=x".
            val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
            val technical = buildString {
                append("[$endpoint] 字段解析失败")
                append(" model=SeekerResumeDetail")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            // A decode failure is always reported as a contract failure tagged json_decode, with
            // the model name attached.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    modelName = "SeekerResumeDetail",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = technical,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            // Parse failures are returned as Exception rather than Error, since there is no server
            // code to carry.
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Cancellation is rethrown so that a cancelled coroutine stops instead of being turned
            // into a failure result.
            if (e is CancellationException) throw e
            // IOExceptions are tagged as network errors, and everything else as unknown; the
            // exception message falls back to its class name.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    message = "接口请求失败",
                    technicalMessage = "[$endpoint] ${e.message ?: e.javaClass.simpleName}",
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        }
    }

    /**
     * Sends a contact request for a resume, using the same result and reporting scheme as
     * getSeekerResume.
     */
    override suspend fun contactResume(request: ResumeContactRequest): ApiResult<ResumeContactResult> {
        val endpoint = "recruiter/resume/contact"
        return try {
            val response = api.contactResume(request)
            if (response.code == 200) {
                // A missing payload falls back to an empty ResumeContactResult
                ApiResult.Success(response.data ?: ResumeContactResult())
            } else {
                if (isAuthenticationErrorCode(response.code)) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = endpoint,
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[$endpoint] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = false
                    )
                )
                ApiResult.Error(
                    code = response.code,
                    message = response.message,
                    requestId = response.requestId,
                    action = response.action,
                    retryAfter = response.retryAfter
                )
            }
        } catch (e: JsonDataException) {
            // The parsed parts feed both the technical string and the user message; only the
            // technical string drops empty parts.
            val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
            val technical = buildString {
                append("[$endpoint] 字段解析失败")
                append(" model=ResumeContactResult")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    modelName = "ResumeContactResult",
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual",
                    technicalMessage = technical,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Cancellation must escape before the catch-all reports the error, for the same reason
            // as in getSeekerResume.
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    message = "接口请求失败",
                    technicalMessage = "[$endpoint] ${e.message ?: e.javaClass.simpleName}",
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        }
    }

    /**
     * Only paging parameters are sent; there is no filter here, unlike getDeliveries.
     */
    override suspend fun getDownloadedResumes(page: Int, pageSize: Int): PageData<TalentItem> {
        return api.getDownloadedResumes(mapOf("page" to page, "page_size" to pageSize)).requirePageData()
    }

    override suspend fun getFavoritedResumes(page: Int, pageSize: Int): PageData<TalentItem> {
        return api.getFavoritedResumes(mapOf("page" to page, "page_size" to pageSize)).requirePageData()
    }

    /**
     * The response code is not checked here; a null payload gives a default
     * RecruiterInteractionTabsData instead of an error.
     */
    override suspend fun getInteractionTabs(): RecruiterInteractionTabsData {
        return api.getInteractionTabs().data ?: RecruiterInteractionTabsData()
    }

    /**
     * typeKey is passed through as given, so it is expected to match a key from the tabs that
     * getInteractionTabs returns.
     */
    override suspend fun getInteractionResumes(typeKey: String, page: Int, pageSize: Int): PageData<TalentItem> {
        return api.getInteractionResumes(mapOf("type_key" to typeKey, "page" to page, "page_size" to pageSize)).requirePageData()
    }
}
