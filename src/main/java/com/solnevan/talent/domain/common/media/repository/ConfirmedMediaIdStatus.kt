/*
 * Asks the API for the status of an uploaded media id and returns it as ManagedMediaStatus. Every
 * failure is first reported to ApiErrorEvents, and the outcome is turned into an ApiResult. That
 * result is handed to unwrap, whose return value is the status.
 */
package com.solnevan.talent.domain.common.media.repository

import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.isAuthenticationErrorCode
import com.solnevan.talent.core.network.isKnownResponseCode
import com.solnevan.talent.core.network.parseJsonDataException
import com.squareup.moshi.JsonDataException
import java.io.IOException
import java.util.concurrent.CancellationException

internal suspend fun ManagedMediaUploader.confirmedMediaIdStatus(mediaId: Long): ManagedMediaStatus {
    val apiEndpoint = "common/media-upload-status"
    val result: ApiResult<ManagedMediaStatus> = try {
        val response = api.status(ManagedMediaRequest(mediaId))
        // Only code 200 is success. A null data becomes EmptyData before the cast to
        // ManagedMediaStatus.
        if (response.code == 200) {
            val data = response.data ?: EmptyData()
            ApiResult.Success(data as ManagedMediaStatus)
        } else {
            // Authentication codes also go to AuthEvents. After that, every non-200 code is
            // reported and returned as ApiResult.Error with requestId, action and retryAfter.
            if (response.code.isAuthenticationErrorCode()) {
                AuthEvents.notifyUnauthorized(response.code)
            }
            val knownCode = response.code.isKnownResponseCode()
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = apiEndpoint,
                    code = response.code,
                    message = response.message.ifBlank { "请求失败" },
                    technicalMessage = "[${apiEndpoint}] code=${response.code} message=${response.message}",
                    requestId = response.requestId,
                    errorKind = if (knownCode) "unknown" else "unknown_code",
                    isContractFailure = !knownCode,
                    reportOnly = false
                )
            )
            ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
        }
    } catch (e: JsonDataException) {
        // A null exception message is parsed as empty text. The field, expected and actual parts
        // are added to detail only when non-empty, but they are always written into message.
        val (field, expected, actual) = parseJsonDataException(e.message ?: "")
        val detail = buildString {
            append("[${apiEndpoint}] 字段解析失败")
            append(" model=${ManagedMediaStatus::class.java.simpleName}")
            if (field.isNotEmpty()) append(" field=${field}")
            if (expected.isNotEmpty()) append(" expected=${expected}")
            if (actual.isNotEmpty()) append(" actual=${actual}")
        }
        val message = buildString {
            append("接口数据解析失败：")
            append("字段 ${field} 类型不匹配，期望 ${expected} 实际 ${actual}")
        }
        ApiErrorEvents.notify(
            ApiErrorReport(
                endpoint = apiEndpoint,
                modelName = ManagedMediaStatus::class.java.simpleName,
                fieldPath = field,
                expected = expected,
                actual = actual,
                message = message,
                technicalMessage = detail,
                errorKind = "json_decode",
                isContractFailure = true,
                reportOnly = false
            )
        )
        ApiResult.Exception(e)
    } catch (e: Throwable) {
        // Cancellation is rethrown so it keeps cancelling the coroutine instead of being reported
        // as a request failure.
        if (e is CancellationException) throw e
        val message = e.message
        // IOException is reported as a network failure and anything else as unknown. retryable is
        // not passed in this report.
        ApiErrorEvents.notify(
            ApiErrorReport(
                endpoint = apiEndpoint,
                message = "接口请求失败",
                technicalMessage = "[${apiEndpoint}] ${message ?: e.javaClass.simpleName}",
                errorKind = if (e is IOException) "network" else "unknown",
                reportOnly = false
            )
        )
        ApiResult.Exception(e)
    }
    // Unlike the upload intent, none of the returned status fields are checked before returning.
    return unwrap(result)
}
