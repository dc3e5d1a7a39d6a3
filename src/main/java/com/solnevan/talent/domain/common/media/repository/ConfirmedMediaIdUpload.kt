/*
 * Gets an upload intent from the API for a processed file, checks it, posts the file as a
 * multipart form to the returned URL, and yields the intent's mediaId. Failures of the intent call
 * are reported to ApiErrorEvents and wrapped in an ApiResult, and unwrap's return value is used as
 * the intent. A failing check or upload ends in error, so the id is returned only after the upload
 * response succeeds.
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
import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Runs with ManagedMediaUploader as receiver, using its api, uploadHttp and unwrap. scene,
 * extension and processedSize go into the intent request, and uploadFile and mimeType form the
 * file part.
 */
internal suspend fun ManagedMediaUploader.confirmedMediaIdUpload(
    scene: String,
    uploadFile: File,
    mimeType: String,
    io: CoroutineScope,
    extension: String,
    processedSize: Long
): Long {
    val apiEndpoint = "common/media-upload-intent"
    val result: ApiResult<ManagedUploadIntent> = try {
        val response = api.intent(ManagedUploadRequest(scene, extension, processedSize))
        // Only code 200 counts as success. Any other code, including other 2xx codes, is reported
        // and becomes ApiResult.Error carrying the server's requestId, action and retryAfter.
        if (response.code == 200) {
            val data = response.data ?: EmptyData()
            ApiResult.Success(data as ManagedUploadIntent)
        } else {
            // Authentication codes are also broadcast through AuthEvents before the general error
            // report.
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
        // Moshi's message is split into field, expected and actual. Empty parts are left out of
        // detail but still appear, blank, in the user-facing message.
        val (field, expected, actual) = parseJsonDataException(e.message ?: "")
        val detail = buildString {
            append("[${apiEndpoint}] 字段解析失败")
            append(" model=${ManagedUploadIntent::class.java.simpleName}")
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
                modelName = ManagedUploadIntent::class.java.simpleName,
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
        // Cancellation is rethrown so the coroutine still stops. Every other throwable becomes
        // ApiResult.Exception, and an IOException is reported as a network failure.
        if (e is CancellationException) throw e
        val message = e.message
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
    val intent = unwrap(result)
    // The intent is rejected unless it has a positive mediaId, echoes the requested scene, asks
    // for POST to an https URL, and carries a non-blank token and key.
    if (intent.mediaId <= 0 || intent.scene != scene || intent.upload.method != "POST" || !intent.upload.url.startsWith("https://") || intent.upload.fields.token.isBlank() || intent.upload.fields.key.isBlank()) {
        error("上传指令无效")
    }
    val fields = intent.upload.fields
    val body = MultipartBody.Builder().setType(MultipartBody.FORM)
        .addFormDataPart("token", fields.token)
        .addFormDataPart("key", fields.key)
        .addFormDataPart(
            fields.fileField,
            fields.key.substringAfterLast('/'),
            uploadFile.asRequestBody(mimeType.toMediaType())
        )
        .build()
    // Checks the io scope's job before the blocking execute call, so a cancelled scope does not
    // start the upload.
    io.coroutineContext.ensureActive()
    // use closes the response. Any non-2xx code throws, and 579 gets its own message saying the
    // file reached the cloud but confirmation failed.
    uploadHttp.newCall(Request.Builder().url(intent.upload.url).post(body).build()).execute()
        .use { if (!it.isSuccessful) error(if (it.code == 579) "文件已传到云端，但服务器确认失败(579)，请联系管理员" else "文件上传失败(${it.code})") }
    return intent.mediaId
}
