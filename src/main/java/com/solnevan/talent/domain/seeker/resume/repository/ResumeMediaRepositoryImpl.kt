/*
 * Wraps the resume media API in three suspend operations that return plain values or throw. Each
 * request goes through apiCall. It turns the BaseResponse into an ApiResult Success, Error or
 * Exception, and it reports every failure to ApiErrorEvents before returning. The public methods
 * then unwrap the result: success yields the data, a non-200 code becomes an IllegalStateException
 * with the server message, and a caught throwable is rethrown unchanged.
 */
package com.solnevan.talent.domain.seeker.resume.repository

import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.isAuthenticationErrorCode
import com.solnevan.talent.core.network.isKnownResponseCode
import com.solnevan.talent.core.network.parseJsonDataException
import com.solnevan.talent.domain.seeker.resume.model.ResumeMediaItem
import com.solnevan.talent.domain.seeker.resume.model.ResumeMediaListResponse
import com.squareup.moshi.JsonDataException

import java.io.IOException
import java.util.concurrent.CancellationException

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ResumeMediaRepositoryImpl @Inject constructor(
    private val api: ResumeMediaApi
) : ResumeMediaRepository {
    override suspend fun getMediaList(resumeId: Int): List<ResumeMediaItem> {
        // The body is a single-entry map keyed "resume_id". A response whose list is null gives an
        // empty list rather than an error.
        val result = apiCall<ResumeMediaListResponse> { api.getMediaList(mapOf("resume_id" to resumeId)) }
        return when (result) {
            is ApiResult.Success -> result.data.list.orEmpty()
            is ApiResult.Error -> throw IllegalStateException(result.message)
            is ApiResult.Exception -> throw result.e
        }
    }

    override suspend fun uploadMedia(params: Map<String, Any?>): ResumeMediaItem {
        // The params map is forwarded as given, and a success returns the server's item.
        val result = apiCall<ResumeMediaItem> { api.uploadMedia(params) }
        return when (result) {
            is ApiResult.Success -> result.data
            is ApiResult.Error -> throw IllegalStateException(result.message)
            is ApiResult.Exception -> throw result.e
        }
    }

    override suspend fun deleteMedia(mediaId: Int) {
        val result = apiCall<EmptyData> { api.deleteMedia(mapOf("media_id" to mediaId)) }
        // Only the outcome matters here, so unwrap drops the EmptyData payload and throws on
        // failure.
        unwrap(result)
    }

    // Runs the request, maps the response to an ApiResult and reports failures to ApiErrorEvents.
    private suspend inline fun <reified T : Any> apiCall(
        tag: String = "",
        silent: Boolean = false,
        call: suspend () -> BaseResponse<T>
    ): ApiResult<T> {
        return try {
            val response = call()
            // Only code 200 counts as success; any other code, including other 2xx values, takes
            // the error branch.
            if (response.code == 200) {
                // A missing data field becomes EmptyData so bodiless endpoints such as deleteMedia
                // succeed. Because T is reified, the cast is checked at runtime: a null body for
                // another type throws here and ends up in the Throwable branch.
                ApiResult.Success((response.data ?: EmptyData()) as T)
            } else {
                if (response.code.isAuthenticationErrorCode()) {
                    // Authentication codes signal AuthEvents first and still produce the normal
                    // report and Error result below.
                    AuthEvents.notifyUnauthorized(response.code)
                }
                // A code that isKnownResponseCode accepts is reported with category "unknown" and
                // unexpected false. Any other code gets "unknown_code" and unexpected true.
                val known = response.code.isKnownResponseCode()
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = tag,
                        code = response.code,
                        message = response.message.ifBlank { "\u8bf7\u6c42\u5931\u8d25" },
                        technicalMessage = "[$tag] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (known) "unknown" else "unknown_code",
                        isContractFailure = !known,
                        reportOnly = silent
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
            // The Moshi message is split into field, expected and actual parts, with a null
            // message passed as empty text. Empty parts are left out of the detail string.
            val (field, expected, actual) = parseJsonDataException(e.message ?: "")
            // The reified T names the model, for example ResumeMediaListResponse for getMediaList.
            val modelName = T::class.java.simpleName
            val detail = buildString {
                append("[$tag] \u5b57\u6bb5\u89e3\u6790\u5931\u8d25")
                append(" model=$modelName")
                if (field.isNotEmpty()) {
                    append(" field=$field")
                }
                if (expected.isNotEmpty()) {
                    append(" expected=$expected")
                }
                if (actual.isNotEmpty()) {
                    append(" actual=$actual")
                }
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = tag,
                    modelName = modelName,
                    fieldPath = field,
                    expected = expected,
                    actual = actual,
                    message = "\u63a5\u53e3\u6570\u636e\u89e3\u6790\u5931\u8d25\uff1a\u5b57\u6bb5 $field" +
                        " \u7c7b\u578b\u4e0d\u5339\u914d\uff0c\u671f\u671b $expected \u5b9e\u9645 $actual",
                    technicalMessage = detail,
                    errorKind = "json_decode",
                    isContractFailure = true,
                    reportOnly = silent
                )
            )
            ApiResult.Exception(e)
        } catch (e: Throwable) {
            // Cancellation is rethrown before reporting, so coroutine cancellation propagates
            // instead of becoming an error report and ApiResult.Exception.
            if (e is CancellationException) {
                throw e
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = tag,
                    message = "\u63a5\u53e3\u8bf7\u6c42\u5931\u8d25",
                    technicalMessage = "[$tag] ${e.message ?: e.javaClass.simpleName}",
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = silent
                )
            )
            ApiResult.Exception(e)
        }
    }
}
