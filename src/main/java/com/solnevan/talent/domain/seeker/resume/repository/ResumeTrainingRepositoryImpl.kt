/*
 * Talks to the resume endpoints for a job seeker's training records: it reads them from the full
 * resume detail, and it saves and deletes them one at a time. Every call goes through the same
 * flow. A response with code 200 becomes ApiResult.Success, and a missing body is replaced with a
 * default object. Any other code is reported through ApiErrorEvents and becomes ApiResult.Error. A
 * JSON mapping failure or any other throwable is reported and becomes ApiResult.Exception, except
 * coroutine cancellation, which is rethrown. The class keeps no state beyond the two injected
 * APIs.
 */
package com.solnevan.talent.domain.seeker.resume.repository

import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.isAuthenticationErrorCode
import com.solnevan.talent.core.network.isKnownResponseCode
import com.solnevan.talent.core.network.parseJsonDataException
import com.solnevan.talent.domain.seeker.resume.model.ResumeHome
import com.solnevan.talent.domain.seeker.resume.model.ResumeSaveTrainingResponse
import com.solnevan.talent.domain.seeker.resume.model.ResumeTraining
import com.squareup.moshi.JsonDataException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 求职者简历"培训经历"仓库实现。
 */
@Singleton
class ResumeTrainingRepositoryImpl @Inject constructor(
    private val api: ResumeTrainingApi,
    private val resumeHomeApi: ResumeHomeApi
) : ResumeTrainingRepository {

    /**
     * Loads the whole resume detail and turns the ApiResult straight into a value or an exception,
     * so callers never see an ApiResult. A 200 response with a null body yields an empty
     * ResumeHome instead of failing.
     */
    private suspend fun fetchDetail(): ResumeHome {
        val panel = ""
        val modelName = "ResumeHome"
        // The try expression is evaluated first and its ApiResult is matched below. Success
        // returns the data. Error throws IllegalStateException carrying the server message.
        // Exception rethrows the caught throwable, so the error is reported once here and then
        // still reaches the caller.
        return when (val r = try {
            val res = resumeHomeApi.getResumeDetail()
            if (res.code == 200) {
                val data = res.data ?: ResumeHome()
                ApiResult.Success(data)
            } else {
                // Authentication codes also go out on AuthEvents before the general error report,
                // so both listeners hear about the same failure.
                if (res.code.isAuthenticationErrorCode()) AuthEvents.notifyUnauthorized(res.code)
                val code = res.code
                // A null or blank server message is replaced with the fixed user text, so the
                // report always has something to show. The ApiResult.Error below still carries the
                // raw res.message.
                val msg = res.message.takeIf { !it.isNullOrBlank() } ?: "请求失败"
                val debug = "[$panel] code=${res.code} message=${res.message}"
                val requestId = res.requestId
                // The kind label and unknownFlag both come from isKnownResponseCode, so the flag
                // is true exactly when the kind is "unknown_code".
                val kind = if (res.code.isKnownResponseCode()) "unknown" else "unknown_code"
                val unknownFlag = !res.code.isKnownResponseCode()
                // The positional arguments leave the model and field slots empty and set
                // reportOnly = false. That is the same shape as the generic failure report further
                // down, but this one includes the response code and requestId.
                ApiErrorEvents.notify(ApiErrorReport(panel, "", "", "", "", code, msg, debug, requestId, kind, unknownFlag, reportOnly = false))
                ApiResult.Error(res.code, res.message, res.requestId, res.action, res.retryAfter)
            }
        } catch (e: JsonDataException) {
            // The parsed result is used as a triple of field, expected type and actual type. Each
            // part is appended to the debug text only when it is non-empty. For example, if it
            // yielded ("salary", "Int", "String"), the debug text would end with "
            // model=ResumeHome field=salary expected=Int actual=String".
            val parsed = parseJsonDataException(e.message.orEmpty())
            val debug = buildString {
                append("[$panel] 字段解析失败")
                append(" model=$modelName")
                if (parsed.first.isNotEmpty()) append(" field=${parsed.first}")
                if (parsed.second.isNotEmpty()) append(" expected=${parsed.second}")
                if (parsed.third.isNotEmpty()) append(" actual=${parsed.third}")
            }
            // Unlike the debug text, the user message puts in all three parts even when they are
            // empty.
            val user = "接口数据解析失败：字段 ${parsed.first} 类型不匹配，期望 ${parsed.second} 实际 ${parsed.third}"
            // This report uses kind "json_decode" with the unknown flag set to true and no code or
            // requestId, which separates mapping failures from server error codes.
            ApiErrorEvents.notify(ApiErrorReport(panel, modelName, parsed.first, parsed.second, parsed.third, null, user, debug, null, "json_decode", true, reportOnly = false))
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // CancellationException must be rethrown, or else catching Throwable would swallow
            // coroutine cancellation and report it as a network or unknown error.
            if (e is kotlinx.coroutines.CancellationException) throw e
            val msg = e.message ?: e.javaClass.simpleName
            val debug = "[$panel] $msg"
            // Only IOException and its subclasses count as "network". Every other throwable is
            // "unknown", and the user always sees the same generic failure text.
            val kind = if (e is java.io.IOException) "network" else "unknown"
            ApiErrorEvents.notify(ApiErrorReport(panel, "", "", "", "", null, "接口请求失败", debug, null, kind, false, reportOnly = false))
            ApiResult.Exception(e)
        }) {
            is ApiResult.Success -> r.data
            is ApiResult.Error -> error(r.message)
            is ApiResult.Exception -> throw r.e
        }
    }

    /**
     * The trainings come from the full resume detail, not a separate endpoint, so any fetchDetail
     * failure reaches the caller as an exception. A null list becomes an empty list.
     */
    override suspend fun getTrainings(): List<ResumeTraining> {
        return fetchDetail().trainings.orEmpty()
    }

    /**
     * Sends the field map as given through saveTraining. The decoded ResumeSaveTrainingResponse is
     * passed to unwrap, and this method returns nothing.
     */
    override suspend fun createTraining(params: Map<String, Any?>) {
        val panel = ""
        val modelName = "ResumeSaveTrainingResponse"
        // The try expression builds an ApiResult with the same three-way handling as fetchDetail,
        // and unwrap receives that result.
        unwrap(try {
            val res = api.saveTraining(params)
            if (res.code == 200) {
                val data = res.data ?: ResumeSaveTrainingResponse()
                ApiResult.Success(data)
            } else {
                if (res.code.isAuthenticationErrorCode()) AuthEvents.notifyUnauthorized(res.code)
                val code = res.code
                val msg = res.message.takeIf { !it.isNullOrBlank() } ?: "请求失败"
                val debug = "[$panel] code=${res.code} message=${res.message}"
                val requestId = res.requestId
                val kind = if (res.code.isKnownResponseCode()) "unknown" else "unknown_code"
                val unknownFlag = !res.code.isKnownResponseCode()
                ApiErrorEvents.notify(ApiErrorReport(panel, "", "", "", "", code, msg, debug, requestId, kind, unknownFlag, reportOnly = false))
                ApiResult.Error(res.code, res.message, res.requestId, res.action, res.retryAfter)
            }
        } catch (e: JsonDataException) {
            val parsed = parseJsonDataException(e.message.orEmpty())
            val debug = buildString {
                append("[$panel] 字段解析失败")
                append(" model=$modelName")
                if (parsed.first.isNotEmpty()) append(" field=${parsed.first}")
                if (parsed.second.isNotEmpty()) append(" expected=${parsed.second}")
                if (parsed.third.isNotEmpty()) append(" actual=${parsed.third}")
            }
            val user = "接口数据解析失败：字段 ${parsed.first} 类型不匹配，期望 ${parsed.second} 实际 ${parsed.third}"
            ApiErrorEvents.notify(ApiErrorReport(panel, modelName, parsed.first, parsed.second, parsed.third, null, user, debug, null, "json_decode", true, reportOnly = false))
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            if (e is kotlinx.coroutines.CancellationException) throw e
            val msg = e.message ?: e.javaClass.simpleName
            val debug = "[$panel] $msg"
            val kind = if (e is java.io.IOException) "network" else "unknown"
            ApiErrorEvents.notify(ApiErrorReport(panel, "", "", "", "", null, "接口请求失败", debug, null, kind, false, reportOnly = false))
            ApiResult.Exception(e)
        })
    }

    /**
     * Sends the map through the same saveTraining call as createTraining, with identical error
     * handling.
     */
    override suspend fun updateTraining(params: Map<String, Any?>) {
        val panel = ""
        // modelName only shows up in the JSON mapping report, where it names the response model
        // that failed to decode.
        val modelName = "ResumeSaveTrainingResponse"
        unwrap(try {
            val res = api.saveTraining(params)
            if (res.code == 200) {
                val data = res.data ?: ResumeSaveTrainingResponse()
                ApiResult.Success(data)
            } else {
                if (res.code.isAuthenticationErrorCode()) AuthEvents.notifyUnauthorized(res.code)
                val code = res.code
                val msg = res.message.takeIf { !it.isNullOrBlank() } ?: "请求失败"
                val debug = "[$panel] code=${res.code} message=${res.message}"
                val requestId = res.requestId
                val kind = if (res.code.isKnownResponseCode()) "unknown" else "unknown_code"
                val unknownFlag = !res.code.isKnownResponseCode()
                ApiErrorEvents.notify(ApiErrorReport(panel, "", "", "", "", code, msg, debug, requestId, kind, unknownFlag, reportOnly = false))
                ApiResult.Error(res.code, res.message, res.requestId, res.action, res.retryAfter)
            }
        } catch (e: JsonDataException) {
            val parsed = parseJsonDataException(e.message.orEmpty())
            val debug = buildString {
                append("[$panel] 字段解析失败")
                append(" model=$modelName")
                if (parsed.first.isNotEmpty()) append(" field=${parsed.first}")
                if (parsed.second.isNotEmpty()) append(" expected=${parsed.second}")
                if (parsed.third.isNotEmpty()) append(" actual=${parsed.third}")
            }
            val user = "接口数据解析失败：字段 ${parsed.first} 类型不匹配，期望 ${parsed.second} 实际 ${parsed.third}"
            ApiErrorEvents.notify(ApiErrorReport(panel, modelName, parsed.first, parsed.second, parsed.third, null, user, debug, null, "json_decode", true, reportOnly = false))
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            if (e is kotlinx.coroutines.CancellationException) throw e
            val msg = e.message ?: e.javaClass.simpleName
            val debug = "[$panel] $msg"
            val kind = if (e is java.io.IOException) "network" else "unknown"
            ApiErrorEvents.notify(ApiErrorReport(panel, "", "", "", "", null, "接口请求失败", debug, null, kind, false, reportOnly = false))
            ApiResult.Exception(e)
        })
    }

    /**
     * The id is sent as a single-entry map under the key "id". The response body is expected to be
     * EmptyData.
     */
    override suspend fun deleteTraining(trainingId: Int) {
        val panel = ""
        // EmptyData here only labels the model in the JSON mapping report.
        val modelName = "EmptyData"
        unwrap(try {
            val res = api.deleteTraining(mapOf("id" to trainingId))
            if (res.code == 200) {
                // The cast keeps the Success payload typed as EmptyData. A null body is replaced
                // with a fresh EmptyData, so a 200 with no body still succeeds.
                @Suppress("UNCHECKED_CAST")
                val data = (res.data ?: com.solnevan.talent.core.network.EmptyData()) as com.solnevan.talent.core.network.EmptyData
                ApiResult.Success(data)
            } else {
                if (res.code.isAuthenticationErrorCode()) AuthEvents.notifyUnauthorized(res.code)
                val code = res.code
                val msg = res.message.takeIf { !it.isNullOrBlank() } ?: "请求失败"
                val debug = "[$panel] code=${res.code} message=${res.message}"
                val requestId = res.requestId
                val kind = if (res.code.isKnownResponseCode()) "unknown" else "unknown_code"
                val unknownFlag = !res.code.isKnownResponseCode()
                ApiErrorEvents.notify(ApiErrorReport(panel, "", "", "", "", code, msg, debug, requestId, kind, unknownFlag, reportOnly = false))
                ApiResult.Error(res.code, res.message, res.requestId, res.action, res.retryAfter)
            }
        } catch (e: JsonDataException) {
            // Even though this response carries no useful data, a body that cannot be mapped still
            // produces a field-level json_decode report.
            val parsed = parseJsonDataException(e.message.orEmpty())
            val debug = buildString {
                append("[$panel] 字段解析失败")
                append(" model=$modelName")
                if (parsed.first.isNotEmpty()) append(" field=${parsed.first}")
                if (parsed.second.isNotEmpty()) append(" expected=${parsed.second}")
                if (parsed.third.isNotEmpty()) append(" actual=${parsed.third}")
            }
            val user = "接口数据解析失败：字段 ${parsed.first} 类型不匹配，期望 ${parsed.second} 实际 ${parsed.third}"
            ApiErrorEvents.notify(ApiErrorReport(panel, modelName, parsed.first, parsed.second, parsed.third, null, user, debug, null, "json_decode", true, reportOnly = false))
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Cancellation is rethrown before any reporting, so deleting inside a cancelled
            // coroutine sends no error event.
            if (e is kotlinx.coroutines.CancellationException) throw e
            val msg = e.message ?: e.javaClass.simpleName
            val debug = "[$panel] $msg"
            // A failed delete over the network is reported as "network". The exception is then
            // passed to unwrap inside ApiResult.Exception.
            val kind = if (e is java.io.IOException) "network" else "unknown"
            ApiErrorEvents.notify(ApiErrorReport(panel, "", "", "", "", null, "接口请求失败", debug, null, kind, false, reportOnly = false))
            ApiResult.Exception(e)
        })
    }
}
