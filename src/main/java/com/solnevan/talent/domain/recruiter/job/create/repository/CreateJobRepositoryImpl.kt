/*
 * Wraps each job-creation and job-management network call in one fixed pattern that turns the raw
 * response or a thrown error into an ApiResult. Each method builds a request map, calls the
 * matching CreateJobApi method, and treats code 200 as success. Any other code is reported through
 * ApiErrorEvents, and also through AuthEvents when it is an authentication code, before it returns
 * ApiResult.Error. JSON decode failures and other throwables are reported and returned as
 * ApiResult.Exception, but coroutine cancellation is rethrown. No state is kept between calls
 * apart from the injected api.
 */
package com.solnevan.talent.domain.recruiter.job.create.repository

import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.isAuthenticationErrorCode
import com.solnevan.talent.core.network.isKnownResponseCode
import com.solnevan.talent.core.network.map
import com.solnevan.talent.core.network.parseJsonDataException
import com.solnevan.talent.domain.recruiter.job.create.model.JobDesAiBean
import com.solnevan.talent.domain.recruiter.job.create.model.JobPreferenceGroup
import com.solnevan.talent.domain.recruiter.job.create.model.JobPreferenceList
import com.solnevan.talent.domain.recruiter.job.create.model.PublishJobResult
import com.solnevan.talent.domain.recruiter.job.management.model.CompanyJobDetail
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CreateJobRepositoryImpl @Inject constructor(
    private val api: CreateJobApi
) : CreateJobRepository {

    /**
     * The caller's body map goes to the api unchanged. Every error report from this method has an
     * empty endpoint, so its technicalMessage starts with "[]".
     */
    override suspend fun createJob(body: Map<String, Any?>): ApiResult<PublishJobResult> {
        return try {
            val response = api.createJob(body)
            // Only an exact 200 counts as success; any other code, including other 2xx values,
            // takes the error branch.
            if (response.code == 200) {
                ApiResult.Success((response.data ?: EmptyData()) as PublishJobResult)
            } else {
                // The unauthorized signal is sent in addition to the ApiErrorEvents report below,
                // not instead of it, so an auth failure produces both events.
                if (isAuthenticationErrorCode(response.code)) AuthEvents.notifyUnauthorized(response.code)
                    // errorKind and isContractFailure both follow isKnownResponseCode. For
                    // example, a code it accepts gives errorKind "unknown" and isContractFailure
                    // false, while an unrecognized code gives "unknown_code" and true. A blank
                    // server message is replaced by a fixed fallback for the user-facing text, but
                    // technicalMessage keeps the raw message.
                    ApiErrorEvents.notify(ApiErrorReport(endpoint = "", code = response.code, message = response.message.ifBlank { "请求失败" }, technicalMessage = "[] code=${response.code} message=${response.message}", requestId = response.requestId, errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code", isContractFailure = !response.code.isKnownResponseCode(), reportOnly = false))
                // action and retryAfter from the response are passed through so callers can act on
                // them.
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (e: com.squareup.moshi.JsonDataException) {
            // parseJsonDataException splits the exception message into field path, expected type
            // and actual type; a null message is parsed as "".
            val (f,x,y) = parseJsonDataException(e.message ?: "")
            // Empty parts are left out of the debug string. For example, field "salary" with no
            // expected or actual text gives "[] … model=PublishJobResult field=salary".
            val debug = buildString {
                append("[] 字段解析失败")
                append(" model=PublishJobResult")
                if (f.isNotEmpty()) append(" field=$f")
                if (x.isNotEmpty()) append(" expected=$x")
                if (y.isNotEmpty()) append(" actual=$y")
            }
            // Decode failures are always marked as contract failures with errorKind "json_decode",
            // whatever the response code was.
            ApiErrorEvents.notify(ApiErrorReport(endpoint = "", modelName = "PublishJobResult", fieldPath = f, expected = x, actual = y, message = "接口数据解析失败：字段 $f 类型不匹配，期望 $x 实际 $y", technicalMessage = debug, errorKind = "json_decode", isContractFailure = true, reportOnly = false))
            ApiResult.Exception(e)
        } catch (t: Throwable) {
            // CancellationException is rethrown so that coroutine cancellation keeps propagating
            // instead of becoming an error result.
            if (t is CancellationException) throw t
            val tag = ""
            // When the throwable has no message, its class name is used. For example, a
            // SocketTimeoutException with no message gives "[] SocketTimeoutException" and, being
            // an IOException, errorKind "network".
            ApiErrorEvents.notify(ApiErrorReport(endpoint = tag, message = "接口请求失败", technicalMessage = "[$tag] ${t.message ?: t::class.java.simpleName}", errorKind = if (t is IOException) "network" else "unknown", reportOnly = false))
            ApiResult.Exception(t)
        }
    }

    /**
     * Follows the same success, error and exception pattern as createJob, again with an empty
     * endpoint tag in every report.
     */
    override suspend fun getCompanyJobDetail(jobId: Int): ApiResult<CompanyJobDetail> {
        return try {
            // The job id is the only request field; no company id is sent here.
            val body = mapOf<String, Any?>("job_id" to jobId)
            val response = api.getCompanyJobDetail(body)
            if (response.code == 200) {
                ApiResult.Success((response.data ?: EmptyData()) as CompanyJobDetail)
            } else {
                if (isAuthenticationErrorCode(response.code)) AuthEvents.notifyUnauthorized(response.code)
                    ApiErrorEvents.notify(ApiErrorReport(endpoint = "", code = response.code, message = response.message.ifBlank { "请求失败" }, technicalMessage = "[] code=${response.code} message=${response.message}", requestId = response.requestId, errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code", isContractFailure = !response.code.isKnownResponseCode(), reportOnly = false))
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (e: com.squareup.moshi.JsonDataException) {
            val (f,x,y) = parseJsonDataException(e.message ?: "")
            val debug = buildString {
                append("[] 字段解析失败")
                append(" model=CompanyJobDetail")
                if (f.isNotEmpty()) append(" field=$f")
                if (x.isNotEmpty()) append(" expected=$x")
                if (y.isNotEmpty()) append(" actual=$y")
            }
            ApiErrorEvents.notify(ApiErrorReport(endpoint = "", modelName = "CompanyJobDetail", fieldPath = f, expected = x, actual = y, message = "接口数据解析失败：字段 $f 类型不匹配，期望 $x 实际 $y", technicalMessage = debug, errorKind = "json_decode", isContractFailure = true, reportOnly = false))
            ApiResult.Exception(e)
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            val tag = ""
            ApiErrorEvents.notify(ApiErrorReport(endpoint = tag, message = "接口请求失败", technicalMessage = "[$tag] ${t.message ?: t::class.java.simpleName}", errorKind = if (t is IOException) "network" else "unknown", reportOnly = false))
            ApiResult.Exception(t)
        }
    }

    /**
     * The caller's map is copied first, so the caller's own map is never changed by the keys added
     * here.
     */
    override suspend fun updateJob(
        jobId: Int,
        companyId: Int,
        body: Map<String, Any?>
    ): ApiResult<EmptyData> {
        return try {
            val merged = body.toMutableMap()
            // job_id is always set from the parameter and overrides any job_id already in body.
            merged["job_id"] = jobId
            // company_id is added only for a positive id. With companyId 0, no key is added, and
            // any company_id the caller already put in body stays as it was.
            if (companyId > 0) merged["company_id"] = companyId
            val response = api.updateJob(merged)
            if (response.code == 200) {
                // A null data field still yields Success, holding a new EmptyData.
                ApiResult.Success((response.data ?: EmptyData()) as EmptyData)
            } else {
                if (isAuthenticationErrorCode(response.code)) AuthEvents.notifyUnauthorized(response.code)
                    ApiErrorEvents.notify(ApiErrorReport(endpoint = "", code = response.code, message = response.message.ifBlank { "请求失败" }, technicalMessage = "[] code=${response.code} message=${response.message}", requestId = response.requestId, errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code", isContractFailure = !response.code.isKnownResponseCode(), reportOnly = false))
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (e: com.squareup.moshi.JsonDataException) {
            val (f,x,y) = parseJsonDataException(e.message ?: "")
            val debug = buildString {
                append("[] 字段解析失败")
                append(" model=EmptyData")
                if (f.isNotEmpty()) append(" field=$f")
                if (x.isNotEmpty()) append(" expected=$x")
                if (y.isNotEmpty()) append(" actual=$y")
            }
            ApiErrorEvents.notify(ApiErrorReport(endpoint = "", modelName = "EmptyData", fieldPath = f, expected = x, actual = y, message = "接口数据解析失败：字段 $f 类型不匹配，期望 $x 实际 $y", technicalMessage = debug, errorKind = "json_decode", isContractFailure = true, reportOnly = false))
            ApiResult.Exception(e)
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            val tag = ""
            ApiErrorEvents.notify(ApiErrorReport(endpoint = tag, message = "接口请求失败", technicalMessage = "[$tag] ${t.message ?: t::class.java.simpleName}", errorKind = if (t is IOException) "network" else "unknown", reportOnly = false))
            ApiResult.Exception(t)
        }
    }

    /**
     * Unlike the methods above, every report here uses the "company/job/delete" tag.
     */
    override suspend fun deleteJob(jobId: Int, companyId: Int): ApiResult<EmptyData> {
        return try {
            // The same job id is sent twice: as the integer job_id and as the string jids. For
            // example, jobId 42 gives job_id=42 and jids="42". display is always 3.
            val body = mutableMapOf<String, Any?>(
                "job_id" to jobId,
                "jids" to jobId.toString(),
                "display" to 3
            )
            // Both company_id and cid are set, and only for a positive id. For example, companyId
            // 7 adds company_id=7 and cid=7, while 0 adds neither.
            if (companyId > 0) {
                body["company_id"] = companyId
                body["cid"] = companyId
            }
            val response = api.deleteJob(body)
            if (response.code == 200) {
                ApiResult.Success((response.data ?: EmptyData()) as EmptyData)
            } else {
                if (isAuthenticationErrorCode(response.code)) AuthEvents.notifyUnauthorized(response.code)
                    ApiErrorEvents.notify(ApiErrorReport(endpoint = "company/job/delete", code = response.code, message = response.message.ifBlank { "请求失败" }, technicalMessage = "[company/job/delete] code=${response.code} message=${response.message}", requestId = response.requestId, errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code", isContractFailure = !response.code.isKnownResponseCode(), reportOnly = false))
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (e: com.squareup.moshi.JsonDataException) {
            val (f,x,y) = parseJsonDataException(e.message ?: "")
            val debug = buildString {
                append("[company/job/delete] 字段解析失败")
                append(" model=EmptyData")
                if (f.isNotEmpty()) append(" field=$f")
                if (x.isNotEmpty()) append(" expected=$x")
                if (y.isNotEmpty()) append(" actual=$y")
            }
            ApiErrorEvents.notify(ApiErrorReport(endpoint = "company/job/delete", modelName = "EmptyData", fieldPath = f, expected = x, actual = y, message = "接口数据解析失败：字段 $f 类型不匹配，期望 $x 实际 $y", technicalMessage = debug, errorKind = "json_decode", isContractFailure = true, reportOnly = false))
            ApiResult.Exception(e)
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            val tag = "company/job/delete"
            ApiErrorEvents.notify(ApiErrorReport(endpoint = tag, message = "接口请求失败", technicalMessage = "[$tag] ${t.message ?: t::class.java.simpleName}", errorKind = if (t is IOException) "network" else "unknown", reportOnly = false))
            ApiResult.Exception(t)
        }
    }

    /**
     * key and type are forwarded unchanged and unchecked; reports use the "common/qwen-ai" tag.
     */
    override suspend fun generateJobDescription(
        key: String,
        type: String
    ): ApiResult<JobDesAiBean> {
        return try {
            val body = mutableMapOf<String, Any?>(
                "key" to key,
                "type" to type
            )
            val response = api.generateJobDescription(body)
            if (response.code == 200) {
                ApiResult.Success((response.data ?: EmptyData()) as JobDesAiBean)
            } else {
                if (isAuthenticationErrorCode(response.code)) AuthEvents.notifyUnauthorized(response.code)
                    ApiErrorEvents.notify(ApiErrorReport(endpoint = "common/qwen-ai", code = response.code, message = response.message.ifBlank { "请求失败" }, technicalMessage = "[common/qwen-ai] code=${response.code} message=${response.message}", requestId = response.requestId, errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code", isContractFailure = !response.code.isKnownResponseCode(), reportOnly = false))
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (e: com.squareup.moshi.JsonDataException) {
            val (f,x,y) = parseJsonDataException(e.message ?: "")
            val debug = buildString {
                append("[common/qwen-ai] 字段解析失败")
                append(" model=JobDesAiBean")
                if (f.isNotEmpty()) append(" field=$f")
                if (x.isNotEmpty()) append(" expected=$x")
                if (y.isNotEmpty()) append(" actual=$y")
            }
            ApiErrorEvents.notify(ApiErrorReport(endpoint = "common/qwen-ai", modelName = "JobDesAiBean", fieldPath = f, expected = x, actual = y, message = "接口数据解析失败：字段 $f 类型不匹配，期望 $x 实际 $y", technicalMessage = debug, errorKind = "json_decode", isContractFailure = true, reportOnly = false))
            ApiResult.Exception(e)
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            val tag = "common/qwen-ai"
            ApiErrorEvents.notify(ApiErrorReport(endpoint = tag, message = "接口请求失败", technicalMessage = "[$tag] ${t.message ?: t::class.java.simpleName}", errorKind = if (t is IOException) "network" else "unknown", reportOnly = false))
            ApiResult.Exception(t)
        }
    }

    /**
     * The whole try/catch result is first held as ApiResult<JobPreferenceList>, and then narrowed
     * to the inner list at the end.
     */
    override suspend fun getJobPreferenceList(
        companyId: Int,
        jobId: Int,
        jobType: String,
        categoryId: Int
    ): ApiResult<List<JobPreferenceGroup>> {
        val result: ApiResult<JobPreferenceList> = try {
            val body = mutableMapOf<String, Any?>()
            // company_id and job_id are sent only when positive. type and category_id are always
            // sent, even when categoryId is 0 or jobType is empty.
            if (companyId > 0) body["company_id"] = companyId
            if (jobId > 0) body["job_id"] = jobId
            body["type"] = jobType
            body["category_id"] = categoryId
            val response = api.getJobPreferenceList(body)
            if (response.code == 200) {
                // A null data field becomes a default JobPreferenceList() rather than a failure.
                ApiResult.Success(response.data ?: JobPreferenceList())
            } else {
                if (isAuthenticationErrorCode(response.code)) AuthEvents.notifyUnauthorized(response.code)
                    ApiErrorEvents.notify(ApiErrorReport(endpoint = "company/job/preference-list", code = response.code, message = response.message.ifBlank { "请求失败" }, technicalMessage = "[company/job/preference-list] code=${response.code} message=${response.message}", requestId = response.requestId, errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code", isContractFailure = !response.code.isKnownResponseCode(), reportOnly = false))
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (e: com.squareup.moshi.JsonDataException) {
            val (f,x,y) = parseJsonDataException(e.message ?: "")
            val debug = buildString {
                append("[company/job/preference-list] 字段解析失败")
                append(" model=JobPreferenceList")
                if (f.isNotEmpty()) append(" field=$f")
                if (x.isNotEmpty()) append(" expected=$x")
                if (y.isNotEmpty()) append(" actual=$y")
            }
            ApiErrorEvents.notify(ApiErrorReport(endpoint = "company/job/preference-list", modelName = "JobPreferenceList", fieldPath = f, expected = x, actual = y, message = "接口数据解析失败：字段 $f 类型不匹配，期望 $x 实际 $y", technicalMessage = debug, errorKind = "json_decode", isContractFailure = true, reportOnly = false))
            ApiResult.Exception(e)
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            val tag = "company/job/preference-list"
            ApiErrorEvents.notify(ApiErrorReport(endpoint = tag, message = "接口请求失败", technicalMessage = "[$tag] ${t.message ?: t::class.java.simpleName}", errorKind = if (t is IOException) "network" else "unknown", reportOnly = false))
            ApiResult.Exception(t)
        }
        // result.map is applied with it.list, so callers receive List<JobPreferenceGroup>, and
        // Error and Exception results from the try/catch are passed to this call as they are.
        return result.map { it.list }
    }
}
