/*
 * Wraps the recruitment API calls for the job seeker's job features and turns each response
 * envelope into an ApiResult, plus a filter dictionary read through CommonRepository. Most
 * endpoint methods follow the same path: call the API, return Success on code 200, and otherwise
 * raise an auth event for authentication codes, publish an ApiErrorReport and return
 * ApiResult.Error. Moshi JsonDataException failures are split into a field, expected and actual
 * triple and reported as contract failures, while other throwables are reported as network or
 * unknown errors. Job applications go through JobApplyEnvelopeMapper instead of the shared
 * envelope handling. Coroutine cancellation is always rethrown rather than turned into a result.
 */
package com.solnevan.talent.domain.seeker.job.repository

import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.PageData
import com.solnevan.talent.core.network.isAuthenticationErrorCode
import com.solnevan.talent.core.network.isKnownResponseCode
import com.solnevan.talent.core.network.parseJsonDataException
import com.solnevan.talent.domain.common.model.UniversalFilterData
import com.solnevan.talent.domain.common.model.toUniversalFilterData
import com.solnevan.talent.domain.common.repository.CommonRepository
import com.solnevan.talent.domain.seeker.job.model.FavoriteResult
import com.solnevan.talent.domain.seeker.job.model.HomeIntentionTabsData
import com.solnevan.talent.domain.seeker.job.model.JobApplyOutcome
import com.solnevan.talent.domain.seeker.job.model.JobApplyRequest
import com.solnevan.talent.domain.seeker.job.model.JobDetail
import com.solnevan.talent.domain.seeker.job.model.JobItem
import com.solnevan.talent.domain.seeker.job.model.JobListRequest
import com.solnevan.talent.domain.seeker.job.model.JobListRequestModel
import com.solnevan.talent.domain.seeker.job.model.JobPrivateCallResult
import com.squareup.moshi.JsonDataException
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

/** 岗位仓库实现，负责接口调用与筛选字典转换。 */
@Singleton
class JobRepositoryImpl @Inject constructor(
    private val api: RecruitmentApi,
    private val commonRepo: CommonRepository
) : JobRepository {

    /**
     * Loads the home intention tabs with an empty parameter map, following the shared envelope
     * handling described for the class.
     */
    override suspend fun getHomeIntentionTabs(): ApiResult<HomeIntentionTabsData> {
        // Used only in error reports and technical messages, never to build the request itself.
        val endpoint = "resume/home-intention-tabs"
        return try {
            val resp = api.getHomeIntentionTabs(emptyMap())
            if (resp.code == 200) {
                // A missing payload is an empty tab list
                return ApiResult.Success(resp.data ?: HomeIntentionTabsData())
            }
            // The auth event fires before the error report, so on an authentication code listeners
            // get both a session signal and a normal error report.
            if (resp.code.isAuthenticationErrorCode()) AuthEvents.notifyUnauthorized(resp.code)
            // Codes that isKnownResponseCode rejects get errorKind "unknown_code" and are flagged
            // as contract failures; recognised non-200 codes get "unknown" and are not. A blank
            // server message is replaced by a fixed fallback text in the report only.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    code = resp.code,
                    message = resp.message.ifBlank { "请求失败" },
                    technicalMessage = "[$endpoint] code=${resp.code} message=${resp.message}",
                    requestId = resp.requestId,
                    errorKind = if (resp.code.isKnownResponseCode()) "unknown" else "unknown_code",
                    isContractFailure = !resp.code.isKnownResponseCode(),
                    reportOnly = false
                )
            )
            // The Error keeps the raw server message, so it can be blank even though the report
            // used a fallback. action and retryAfter pass through for callers to act on.
            ApiResult.Error(
                code = resp.code,
                message = resp.message,
                requestId = resp.requestId,
                action = resp.action,
                retryAfter = resp.retryAfter
            )
        } catch (e: JsonDataException) {
            // A null exception message becomes an empty string before parsing. The triple's first,
            // second and third items are used as field path, expected type and actual type in the
            // report.
            val diag = parseJsonDataException(e.message ?: "")
            // Builds the technical message; it omits the triple's empty parts, unlike the
            // user-facing message from buildDebugMessage.
            val debugDetail = buildJsonParseDebugDetail(endpoint, "HomeIntentionTabsData", diag)
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    modelName = "HomeIntentionTabsData",
                    fieldPath = diag.first,
                    expected = diag.second,
                    actual = diag.third,
                    message = buildDebugMessage(diag),
                    technicalMessage = debugDetail,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            // Decode failures return Exception, not Error, because no usable response code exists.
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // catch Throwable would also catch coroutine cancellation, so it is rethrown to keep
            // structured cancellation working instead of reporting it as a failure.
            if (e is CancellationException) throw e
            // No code or requestId is attached because no response was read; IOException is tagged
            // "network" and anything else "unknown".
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
     * Fetches one page of jobs using the request's body map, with the shared reporting paths but
     * "PageData" as the model name for decode failures.
     */
    override suspend fun getJobList(request: JobListRequest): ApiResult<PageData<JobItem>> {
        val endpoint = "job/list"
        return try {
            // Serialisation of the request into body fields is done by toBodyMap, so any filter or
            // paging field must be present there to reach the server.
            val resp = api.getJobList(request.toBodyMap())
            // Copies the envelope's requestId into the page data so the returned page can be tied
            // to the server request; when data is null the copy stays null and only the envelope
            // carries the id.
            val enriched = resp.copy(data = resp.data?.copy(responseRequestId = resp.requestId))
            // For example, a 200 with no data for page 3 and pageSize 20 returns
            // PageData(emptyList(), 0, 3, 20, false).
            if (enriched.code == 200) {
                // A missing payload is an empty page of the requested page and size.
                @Suppress("UNCHECKED_CAST")
                return ApiResult.Success(enriched.data ?: PageData(emptyList(), 0, request.page, request.pageSize, false))
            }
            // Uses the enriched copy throughout, which has the same code, message and requestId as
            // the raw response.
            if (enriched.code.isAuthenticationErrorCode()) AuthEvents.notifyUnauthorized(enriched.code)
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    code = enriched.code,
                    message = enriched.message.ifBlank { "请求失败" },
                    technicalMessage = "[$endpoint] code=${enriched.code} message=${enriched.message}",
                    requestId = enriched.requestId,
                    errorKind = if (enriched.code.isKnownResponseCode()) "unknown" else "unknown_code",
                    isContractFailure = !enriched.code.isKnownResponseCode(),
                    reportOnly = false
                )
            )
            ApiResult.Error(
                code = enriched.code,
                message = enriched.message,
                requestId = enriched.requestId,
                action = enriched.action,
                retryAfter = enriched.retryAfter
            )
        } catch (e: JsonDataException) {
            val diag = parseJsonDataException(e.message ?: "")
            val debugDetail = buildJsonParseDebugDetail(endpoint, "PageData", diag)
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    modelName = "PageData",
                    fieldPath = diag.first,
                    expected = diag.second,
                    actual = diag.third,
                    message = buildDebugMessage(diag),
                    technicalMessage = debugDetail,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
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
     * Converts the model form via toRequest and delegates, so both overloads share one request and
     * error path.
     */
    override suspend fun getJobList(request: JobListRequestModel): ApiResult<PageData<JobItem>> =
        getJobList(request.toRequest())

    /**
     * Fetches one job's detail by id with the shared envelope handling and "JobDetail" as the
     * decode model name.
     */
    override suspend fun getJobDetail(jobId: Int): ApiResult<JobDetail> {
        val endpoint = ""
        return try {
            // The job id is sent under the key job_id, as in toggleFavorite and jobPrivateCall.
            val resp = api.getJobDetail(mapOf("job_id" to jobId))
            if (resp.code == 200) {
                return ApiResult.Success((resp.data ?: EmptyData()) as JobDetail)
            }
            if (resp.code.isAuthenticationErrorCode()) AuthEvents.notifyUnauthorized(resp.code)
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    code = resp.code,
                    message = resp.message.ifBlank { "请求失败" },
                    technicalMessage = "[$endpoint] code=${resp.code} message=${resp.message}",
                    requestId = resp.requestId,
                    errorKind = if (resp.code.isKnownResponseCode()) "unknown" else "unknown_code",
                    isContractFailure = !resp.code.isKnownResponseCode(),
                    reportOnly = false
                )
            )
            ApiResult.Error(
                code = resp.code,
                message = resp.message,
                requestId = resp.requestId,
                action = resp.action,
                retryAfter = resp.retryAfter
            )
        } catch (e: JsonDataException) {
            val diag = parseJsonDataException(e.message ?: "")
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    modelName = "JobDetail",
                    fieldPath = diag.first,
                    expected = diag.second,
                    actual = diag.third,
                    message = buildDebugMessage(diag),
                    technicalMessage = buildJsonParseDebugDetail(endpoint, "JobDetail", diag),
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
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
     * Applies with only the job id set; the other JobApplyRequest fields keep their defaults.
     */
    override suspend fun applyJob(jobId: Int): ApiResult<JobApplyOutcome> =
        applyJobRequest(JobApplyRequest(jobId = jobId))

    /**
     * Applies from a chat context; a non-positive conversation or attachment id is sent as null,
     * so conversationId 0 and resumeAttachmentId 12 give conversationId = null and
     * resumeAttachmentId = 12.
     */
    override suspend fun applyJobForChat(
        jobId: Int,
        conversationId: Int,
        resumeAttachmentId: Int
    ): ApiResult<JobApplyOutcome> =
        applyJobRequest(
            JobApplyRequest(
                jobId = jobId,
                conversationId = conversationId.takeIf { it > 0 },
                resumeAttachmentId = resumeAttachmentId.takeIf { it > 0 }
            )
        )

    /**
     * Makes the resume public by sending visibility=public; a 200 without data still succeeds with
     * a fresh EmptyData.
     */
    override suspend fun setResumePrivacyPublic(): ApiResult<EmptyData> {
        val endpoint = "resume/set-privacy"
        return try {
            // The visibility value is fixed here, so this method can only set the public state.
            val resp = api.setResumePrivacy(mapOf("visibility" to "public"))
            if (resp.code == 200) {
                return ApiResult.Success(resp.data ?: EmptyData())
            }
            if (resp.code.isAuthenticationErrorCode()) AuthEvents.notifyUnauthorized(resp.code)
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    code = resp.code,
                    message = resp.message.ifBlank { "请求失败" },
                    technicalMessage = "[$endpoint] code=${resp.code} message=${resp.message}",
                    requestId = resp.requestId,
                    errorKind = if (resp.code.isKnownResponseCode()) "unknown" else "unknown_code",
                    isContractFailure = !resp.code.isKnownResponseCode(),
                    reportOnly = false
                )
            )
            ApiResult.Error(
                code = resp.code,
                message = resp.message,
                requestId = resp.requestId,
                action = resp.action,
                retryAfter = resp.retryAfter
            )
        } catch (e: JsonDataException) {
            val diag = parseJsonDataException(e.message ?: "")
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    modelName = "EmptyData",
                    fieldPath = diag.first,
                    expected = diag.second,
                    actual = diag.third,
                    message = buildDebugMessage(diag),
                    technicalMessage = buildJsonParseDebugDetail(endpoint, "EmptyData", diag),
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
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
     * Sends one toggle request for the job; the new favourite state is whatever the server returns
     * in FavoriteResult, since no local state is kept.
     */
    override suspend fun toggleFavorite(jobId: Int): ApiResult<FavoriteResult> {
        val endpoint = ""
        return try {
            val resp = api.toggleFavorite(mapOf("job_id" to jobId))
            if (resp.code == 200) {
                return ApiResult.Success((resp.data ?: EmptyData()) as FavoriteResult)
            }
            if (resp.code.isAuthenticationErrorCode()) AuthEvents.notifyUnauthorized(resp.code)
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    code = resp.code,
                    message = resp.message.ifBlank { "请求失败" },
                    technicalMessage = "[$endpoint] code=${resp.code} message=${resp.message}",
                    requestId = resp.requestId,
                    errorKind = if (resp.code.isKnownResponseCode()) "unknown" else "unknown_code",
                    isContractFailure = !resp.code.isKnownResponseCode(),
                    reportOnly = false
                )
            )
            ApiResult.Error(
                code = resp.code,
                message = resp.message,
                requestId = resp.requestId,
                action = resp.action,
                retryAfter = resp.retryAfter
            )
        } catch (e: JsonDataException) {
            val diag = parseJsonDataException(e.message ?: "")
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    modelName = "FavoriteResult",
                    fieldPath = diag.first,
                    expected = diag.second,
                    actual = diag.third,
                    message = buildDebugMessage(diag),
                    technicalMessage = buildJsonParseDebugDetail(endpoint, "FavoriteResult", diag),
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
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
     * Requests a private call for the job's contact, with the shared envelope handling and
     * "JobPrivateCallResult" as the decode model name.
     */
    override suspend fun jobPrivateCall(jobId: Int): ApiResult<JobPrivateCallResult> {
        val endpoint = "job/contact/private-call"
        return try {
            val resp = api.jobPrivateCall(mapOf("job_id" to jobId))
            if (resp.code == 200) {
                return ApiResult.Success((resp.data ?: EmptyData()) as JobPrivateCallResult)
            }
            if (resp.code.isAuthenticationErrorCode()) AuthEvents.notifyUnauthorized(resp.code)
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    code = resp.code,
                    message = resp.message.ifBlank { "请求失败" },
                    technicalMessage = "[$endpoint] code=${resp.code} message=${resp.message}",
                    requestId = resp.requestId,
                    errorKind = if (resp.code.isKnownResponseCode()) "unknown" else "unknown_code",
                    isContractFailure = !resp.code.isKnownResponseCode(),
                    reportOnly = false
                )
            )
            ApiResult.Error(
                code = resp.code,
                message = resp.message,
                requestId = resp.requestId,
                action = resp.action,
                retryAfter = resp.retryAfter
            )
        } catch (e: JsonDataException) {
            val diag = parseJsonDataException(e.message ?: "")
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = endpoint,
                    modelName = "JobPrivateCallResult",
                    fieldPath = diag.first,
                    expected = diag.second,
                    actual = diag.third,
                    message = buildDebugMessage(diag),
                    technicalMessage = buildJsonParseDebugDetail(endpoint, "JobPrivateCallResult", diag),
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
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
     * Any failure from the dictionary fetch or the conversion, other than cancellation, becomes ApiResult.Exception. No
     * error event is sent and no auth check is made.
     */
    override suspend fun getUniversalFilter(): ApiResult<UniversalFilterData> = try {
        // The dictionary fetch and toUniversalFilterData conversion both run inside the try, so a
        // failure in either becomes the same Exception result.
        val dict = commonRepo.getFilterDict()
        ApiResult.Success(dict.toUniversalFilterData())
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        ApiResult.Exception(e)
    }

    /**
     * Shared by applyJob and applyJobForChat so both go through one error path for thrown
     * failures.
     */
    private suspend fun applyJobRequest(request: JobApplyRequest): ApiResult<JobApplyOutcome> {
        return try {
            // The envelope, including non-200 codes, is mapped entirely by JobApplyEnvelopeMapper;
            // this method adds no auth check or code-based report of its own.
            JobApplyEnvelopeMapper.map(api.applyJob(request))
        } catch (e: Throwable) {
            // Cancellation is rethrown for the same reason as in the other methods.
            if (e is CancellationException) throw e
            // Exceptions from the request or from the mapper are reported here with only endpoint,
            // message and technical message set, so no errorKind is passed explicitly unlike the
            // other methods.
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = "job/apply",
                    message = "接口请求失败",
                    technicalMessage = "[job/apply] ${e.message ?: e.javaClass.simpleName}"
                )
            )
            ApiResult.Exception(e)
        }
    }

    /**
     * Builds a one-line diagnostic from the endpoint, model name and parse triple. For endpoint
     * "job/list", model "PageData" and diag ("items", "LIST", ""), the output is the bracketed
     * endpoint and fixed label followed by " model=PageData field=items expected=LIST", with
     * actual omitted because it is empty.
     */
    private fun buildJsonParseDebugDetail(
        endpoint: String,
        modelName: String,
        diag: Triple<String, String, String>
    ): String = buildString {
        append("[$endpoint] 字段解析失败")
        append(" model=$modelName")
        // Each part is appended only when non-empty, so an unparseable exception message leaves
        // just the endpoint, label and model.
        if (diag.first.isNotEmpty()) append(" field=${diag.first}")
        if (diag.second.isNotEmpty()) append(" expected=${diag.second}")
        if (diag.third.isNotEmpty()) append(" actual=${diag.third}")
    }

    /**
     * Always inserts all three triple parts, so empty values leave gaps in the text; this string
     * goes into the report's message field, while the detail string goes into technicalMessage.
     */
    private fun buildDebugMessage(diag: Triple<String, String, String>): String =
        "接口数据解析失败：字段 ${diag.first} 类型不匹配，期望 ${diag.second} 实际 ${diag.third}"
}
