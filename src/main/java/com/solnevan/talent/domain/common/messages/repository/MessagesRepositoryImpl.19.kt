package com.solnevan.talent.domain.common.messages.repository

import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.isAuthenticationErrorCode
import com.solnevan.talent.core.network.isKnownResponseCode
import com.solnevan.talent.core.network.parseJsonDataException
import com.solnevan.talent.domain.common.messages.model.CandidateNote
import com.solnevan.talent.domain.common.messages.model.CandidateTag
import com.squareup.moshi.JsonDataException
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Holds no state beyond the injected api, so one shared instance serves every caller.
 */
@Singleton
class MessagesRepositoryImpl @Inject constructor(
    private val api: MessagesApi
) : MessagesRepository {
    /**
     * Returns Success only for code 200, Error for any other response code, and Exception for
     * decode or transport failures. Coroutine cancellation is rethrown, not wrapped.
     */
    override suspend fun saveCandidateNote(
        companyId: Int,
        candidateId: Int,
        label: Int,
        note: String
    ): ApiResult<CandidateNote> {
        val endpoint = ""
        val silent = false
        return try {
            val resp = api.saveCandidateNote(mapOf("company_id" to companyId, "candidate_id" to candidateId, "label" to label, "note" to note))
            // A missing payload falls back to EmptyData before the cast to the expected type
            if (resp.code == 200) return ApiResult.Success((resp.data ?: EmptyData()) as CandidateNote)
            // An authentication code raises the unauthorized event and still falls through to the
            // general error report.
            if (isAuthenticationErrorCode(resp.code)) AuthEvents.notifyUnauthorized(resp.code)
            // Codes outside the known set are flagged suspected. A null or blank message gets a
            // fallback text in the report only, while ApiResult.Error keeps the raw resp.message.
            ApiErrorEvents.notify(ApiErrorReport(endpoint, code = resp.code, message = resp.message?.takeIf { it.isNotBlank() } ?: "请求失败", errorLog = "[$endpoint] code=${resp.code} message=${resp.message}", requestId = resp.requestId, kind = if (isKnownResponseCode(resp.code)) "unknown" else "unknown_code", suspected = !isKnownResponseCode(resp.code), silent = silent))
            ApiResult.Error(resp.code, resp.message, resp.requestId, resp.action, resp.retryAfter)
        } catch (e: JsonDataException) {
            // Splits the decoder message into field, expected and actual parts. A null message
            // becomes empty, and empty parts are left out of the log.
            val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
            var log = "[$endpoint] 字段解析失败"
            val model = "CandidateNote"
            log += " model=$model"
            if (field.isNotEmpty()) log += " field=$field"
            if (expected.isNotEmpty()) log += " expected=$expected"
            if (actual.isNotEmpty()) log += " actual=$actual"
            ApiErrorEvents.notify(ApiErrorReport(endpoint, model, field, expected, actual, message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual", errorLog = log, kind = "json_decode", suspected = true, silent = silent))
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Rethrown so cancelling the calling coroutine propagates instead of being reported as
            // a failed request.
            if (e is CancellationException) throw e
            // Only IOException counts as network. When the exception has no message, its simple
            // class name goes into the log.
            ApiErrorEvents.notify(ApiErrorReport(endpoint, message = "接口请求失败", errorLog = "[$endpoint] ${e.message ?: e.javaClass.simpleName}", kind = if (e is IOException) "network" else "unknown", silent = silent))
            ApiResult.Exception(e)
        }
    }

    override suspend fun getCandidateTags(
        companyId: Int
    ): ApiResult<List<CandidateTag>> {
        val endpoint = ""
        val silent = false
        return try {
            val resp = api.getCandidateTags(mapOf("company_id" to companyId))
            if (resp.code == 200) return ApiResult.Success((resp.data ?: EmptyData()) as List<CandidateTag>)
            if (isAuthenticationErrorCode(resp.code)) AuthEvents.notifyUnauthorized(resp.code)
            ApiErrorEvents.notify(ApiErrorReport(endpoint, code = resp.code, message = resp.message?.takeIf { it.isNotBlank() } ?: "请求失败", errorLog = "[$endpoint] code=${resp.code} message=${resp.message}", requestId = resp.requestId, kind = if (isKnownResponseCode(resp.code)) "unknown" else "unknown_code", suspected = !isKnownResponseCode(resp.code), silent = silent))
            ApiResult.Error(resp.code, resp.message, resp.requestId, resp.action, resp.retryAfter)
        } catch (e: JsonDataException) {
            val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
            var log = "[$endpoint] 字段解析失败"
            // Records only the raw class name, so a decode failure logs "model=List" with no
            // element type. Both list methods log the same model name.
            val model = List::class.java.simpleName
            log += " model=$model"
            if (field.isNotEmpty()) log += " field=$field"
            if (expected.isNotEmpty()) log += " expected=$expected"
            if (actual.isNotEmpty()) log += " actual=$actual"
            ApiErrorEvents.notify(ApiErrorReport(endpoint, model, field, expected, actual, message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual", errorLog = log, kind = "json_decode", suspected = true, silent = silent))
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(ApiErrorReport(endpoint, message = "接口请求失败", errorLog = "[$endpoint] ${e.message ?: e.javaClass.simpleName}", kind = if (e is IOException) "network" else "unknown", silent = silent))
            ApiResult.Exception(e)
        }
    }

    override suspend fun getCandidateTagIds(
        companyId: Int,
        candidateId: Int
    ): ApiResult<List<Int>> {
        val endpoint = ""
        val silent = false
        return try {
            val resp = api.getCandidateTagIds(mapOf("company_id" to companyId, "candidate_id" to candidateId))
            if (resp.code == 200) return ApiResult.Success((resp.data ?: EmptyData()) as List<Int>)
            if (isAuthenticationErrorCode(resp.code)) AuthEvents.notifyUnauthorized(resp.code)
            ApiErrorEvents.notify(ApiErrorReport(endpoint, code = resp.code, message = resp.message?.takeIf { it.isNotBlank() } ?: "请求失败", errorLog = "[$endpoint] code=${resp.code} message=${resp.message}", requestId = resp.requestId, kind = if (isKnownResponseCode(resp.code)) "unknown" else "unknown_code", suspected = !isKnownResponseCode(resp.code), silent = silent))
            ApiResult.Error(resp.code, resp.message, resp.requestId, resp.action, resp.retryAfter)
        } catch (e: JsonDataException) {
            val (field, expected, actual) = parseJsonDataException(e.message.orEmpty())
            var log = "[$endpoint] 字段解析失败"
            val model = List::class.java.simpleName
            log += " model=$model"
            if (field.isNotEmpty()) log += " field=$field"
            if (expected.isNotEmpty()) log += " expected=$expected"
            if (actual.isNotEmpty()) log += " actual=$actual"
            ApiErrorEvents.notify(ApiErrorReport(endpoint, model, field, expected, actual, message = "接口数据解析失败：字段 $field 类型不匹配，期望 $expected 实际 $actual", errorLog = log, kind = "json_decode", suspected = true, silent = silent))
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(ApiErrorReport(endpoint, message = "接口请求失败", errorLog = "[$endpoint] ${e.message ?: e.javaClass.simpleName}", kind = if (e is IOException) "network" else "unknown", silent = silent))
            ApiResult.Exception(e)
        }
    }

}
