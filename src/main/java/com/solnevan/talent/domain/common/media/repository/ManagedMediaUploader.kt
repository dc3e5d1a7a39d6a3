/*
 * Uploads one user-picked content URI as managed media for a scene and returns a ConfirmedMedia
 * record. The source is copied to a cache temp file while it is hashed and size-capped. Images and
 * videos are then reshaped by their preprocessors under server-fetched rules. The final extension,
 * MIME type, size and SHA-256 form a PendingMediaKey, which is handed to the confirmation
 * component together with callbacks for ticketed upload, status lookup and identity re-check.
 * apiResult turns every API response into an ApiResult and reports failures, and unwrap turns that
 * back into a value or a throw.
 */
package com.solnevan.talent.domain.common.media.repository

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.solnevan.talent.core.network.ApiErrorEvents
import com.solnevan.talent.core.network.ApiErrorReport
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.core.network.AuthEvents
import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.network.isAuthenticationErrorCode
import com.solnevan.talent.core.network.isKnownResponseCode
import com.solnevan.talent.core.network.parseJsonDataException
import com.solnevan.talent.core.storage.TokenManager
import com.solnevan.talent.core.ui.AppToast
import com.squareup.moshi.JsonDataException
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody

@Singleton
class ManagedMediaUploader @Inject constructor(
    @ApplicationContext private val context: Context,
    internal val api: ManagedMediaApi,
    private val tokenManager: TokenManager,
    private val confirmation: ManagedMediaConfirmation
) {
    /**
     * This client is used only for the signed PUT. Redirects are off so the body goes only to the
     * ticket URL, and the ten-minute limits allow files up to the 150 MiB cap.
     */
    internal val uploadHttp = OkHttpClient.Builder()
        .callTimeout(10, TimeUnit.MINUTES)
        .writeTimeout(10, TimeUnit.MINUTES)
        .followRedirects(false)
        .build()

    suspend fun upload(
        uri: Uri,
        scene: String,
        fallbackMimeType: String = "image/jpeg",
        keepPreview: Boolean = false
    ): ConfirmedMedia = withContext(Dispatchers.IO) {
        // The session version and identity digest are captured before any I/O, so the confirmation
        // step and the final identity check compare against the state at the moment the upload
        // started.
        val sessionVersion = confirmation.currentSessionVersion()
        val sourceIdentityDigest = identityDigest()
        val digest = MessageDigest.getInstance("SHA-256")
        val detectedMimeType = context.contentResolver.getType(uri) ?: fallbackMimeType
        val file = File.createTempFile("managed-upload-", ".tmp", context.cacheDir)
        var uploadFile = file
        var preprocessWarning: String? = null
        try {
            val input = context.contentResolver.openInputStream(uri) ?: error("无法读取文件")
            input.use { stream ->
                file.outputStream().use { out ->
                    val buffer = ByteArray(64 * 1024)
                    var total = 0L
                    while (true) {
                        // Checked once per 64 KiB chunk, so a cancelled coroutine stops copying
                        // within one buffer.
                        coroutineContext.ensureActive()
                        val read = stream.read(buffer)
                        if (read < 0) break
                        total += read
                        // The running total is checked after each chunk. A source of exactly 150
                        // MiB (157,286,400 bytes) passes, and one byte more fails before that
                        // chunk is hashed or written.
                        check(total <= 150L * 1024 * 1024) { "文件大小超过上传限制" }
                        digest.update(buffer, 0, read)
                        out.write(buffer, 0, read)
                    }
                }
            }
            // Rejects empty sources before any policy request is made.
            check(file.length() > 0) { "所选文件为空" }
            // Image detection uses the copied bytes, not the resolver MIME type, so an image with
            // a wrong or missing MIME type still takes the image path.
            val signature = imageSignature(file)
            if (signature != null) {
                val rule = when (val result = apiResult("common/media-image-policy") {
                    api.imagePolicy(ManagedImagePolicyRequest(scene))
                }) {
                    is ApiResult.Success -> result.data
                    is ApiResult.Error -> error("无法获取图片处理规则，请稍后重试：${result.message}")
                    is ApiResult.Exception -> throw IllegalStateException("无法获取图片处理规则，请稍后重试", result.e)
                }
                // The server rule is accepted only if it echoes the requested scene and its limits
                // fall in these ranges: both byte caps 1 byte to 20 MiB, edge 0 to 8192, and
                // quality 1 to 100.
                check(
                    rule.scene == scene &&
                        rule.maxBytes in 1..(20L * 1024 * 1024) &&
                        rule.animatedMaxBytes in 1..(20L * 1024 * 1024) &&
                        rule.maxEdge in 0..8192 &&
                        rule.jpegQuality in 1..100
                ) { "图片处理规则无效" }
                uploadFile = ManagedImagePreprocessor.prepare(file, signature, rule)
            } else if (detectedMimeType.startsWith("video/")) {
                // The video path is chosen only when no image signature was found and the resolver
                // MIME type (or the fallback) starts with "video/".
                val rule = when (val result = apiResult("common/media-video-policy") {
                    api.videoPolicy(ManagedVideoPolicyRequest(scene))
                }) {
                    is ApiResult.Success -> result.data
                    is ApiResult.Error -> error("无法获取视频处理规则，请稍后重试：${result.message}")
                    is ApiResult.Exception -> throw IllegalStateException("无法获取视频处理规则，请稍后重试", result.e)
                }
                ManagedVideoPreprocessor.validate(rule, scene)
                val processed = ManagedVideoPreprocessor.prepare(context, file, detectedMimeType, rule)
                uploadFile = processed.file
                // The preprocessor's reason is held back and shown only after confirmation
                // succeeds.
                preprocessWarning = processed.originalReason
            }
            // The output is sniffed again because preprocessing may change the format, so the
            // extension and MIME type describe what is actually sent. A processed file with no
            // valid signature aborts the upload.
            val uploadSignature = if (signature != null) {
                imageSignature(uploadFile) ?: error("处理后的图片格式无效")
            } else {
                null
            }
            val uploadExtension = uploadSignature?.extension
                ?: if (uploadFile != file && detectedMimeType.startsWith("video/")) "mp4" else extension(uri, detectedMimeType)
            // Video MIME types are derived from the extension rather than trusted from the
            // resolver, and any extension other than mp4, mov or webm aborts. Other non-image
            // files keep the detected type.
            val uploadMimeType = uploadSignature?.mimeType ?: if (detectedMimeType.startsWith("video/")) {
            when (uploadExtension) {
                "mp4" -> "video/mp4"
                "mov" -> "video/quicktime"
                "webm" -> "video/webm"
                else -> error("不支持的视频格式")
            }
        } else {
            detectedMimeType
        }
            val size = uploadFile.length()
            // The streaming digest is reused only when the bytes were not replaced. digest() also
            // resets that MessageDigest, so it is read once.
            val sha = if (uploadFile == file) {
                digest.digest().toHex()
            } else {
                // Preprocessed output is hashed again in chunks so the fingerprint matches the
                // uploaded bytes.
                val finalDigest = MessageDigest.getInstance("SHA-256")
                uploadFile.inputStream().use { stream ->
                    val buffer = ByteArray(64 * 1024)
                    while (true) {
                        coroutineContext.ensureActive()
                        val read = stream.read(buffer)
                        if (read < 0) break
                        finalDigest.update(buffer, 0, read)
                    }
                }
                finalDigest.digest().toHex()
            }
            val pendingKey = PendingMediaKey(
                identity = sourceIdentityDigest,
                scene = scene,
                extension = uploadExtension,
                fingerprint = sha,
                mimeType = uploadMimeType
            )
            // The second argument is the session version captured at the start. The lambdas are an
            // upload action returning the new media id, a status lookup for an id, and an identity
            // re-check.
            val confirmedMediaId = confirmation.confirm(
                pendingKey,
                sessionVersion,
                {
                    // The ticket is requested with the final extension, MIME type and size. Any
                    // non-200 answer becomes an exception through unwrap.
                    val ticket = unwrap(apiResult("common/media-upload") {
                        api.upload(ManagedMediaUploadTicketRequest(scene, uploadExtension, uploadMimeType, size))
                    })
                    // All headers the ticket requires are copied onto the PUT, and the body is the
                    // prepared file streamed with the final MIME type.
                    val putRequest = Request.Builder()
                        .url(ticket.uploadUrl)
                        .put(uploadFile.asRequestBody(uploadMimeType.toMediaTypeOrNull()))
                        .apply { ticket.requiredHeaders.forEach { (key, value) -> header(key, value) } }
                        .build()
                    uploadHttp.newCall(putRequest).execute().use { response ->
                        check(response.isSuccessful) { "上传失败：${response.code}" }
                    }
                    ticket.mediaId
                },
                { id -> confirmedMediaIdStatus(id) },
                {
                    // Throws if the logged-in user, role or entity changed since the upload
                    // started.
                    check(identityDigest() == sourceIdentityDigest) { "登录状态已变化，请重新选择文件" }
                }
            )
            preprocessWarning?.let { AppToast.show(it) }
            var previewUri = ""
            if (keepPreview) {
                // Preview files whose last modification is more than a day old are deleted on each
                // preview save, so the directory does not grow without limit.
                val directory = File(context.cacheDir, "managed_media_preview").apply { mkdirs() }
                val cleanupCutoff = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)
                directory.listFiles()?.filter { it.lastModified() < cleanupCutoff }?.forEach(File::delete)
                val target = File.createTempFile("preview-", ".$uploadExtension", directory)
                // The upload file is moved rather than copied. After the move, the delete in
                // finally finds nothing at the old path.
                check(uploadFile.renameTo(target)) { "无法保存文件预览" }
                // The authority is the package name plus ".fileprovider", so a matching provider
                // must be declared for this URI to resolve.
                previewUri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", target).toString()
            }
            // previewUri stays empty when keepPreview is false.
            return@withContext ConfirmedMedia(confirmedMediaId, scene, uploadMimeType, previewUri, size)
        } finally {
            // Runs on success, failure and cancellation, so neither the raw copy nor a separate
            // processed file outlives the call.
            file.delete()
            if (uploadFile != file) uploadFile.delete()
        }
    }

    /**
     * Fetches private access details for a media id and throws on any API error or exception.
     */
    suspend fun privateAccess(mediaId: Long): PrivateMediaAccess =
        unwrap(apiResult(tag = "common/media-private-access") { api.access(ManagedMediaRequest(mediaId)) })

    /**
     * Runs [call] and maps its response to an [ApiResult], reporting failures to [ApiErrorEvents].
     */
    private inline fun <reified T : Any> apiResult(tag: String, call: () -> BaseResponse<T>): ApiResult<T> =
        try {
            // The function is inline and reified so that T::class can name the model in decode
            // reports.
            val response = call()
            if (response.code == 200) {
                // A 200 with null data yields an EmptyData instance cast to T.
                ApiResult.Success((response.data ?: EmptyData()) as T)
            } else {
                // Authentication codes also raise an unauthorized event before the error is
                // reported.
                if (response.code.isAuthenticationErrorCode()) {
                    AuthEvents.notifyUnauthorized(response.code)
                }
                ApiErrorEvents.notify(
                    ApiErrorReport(
                        endpoint = tag,
                        code = response.code,
                        message = response.message.ifBlank { "请求失败" },
                        technicalMessage = "[$tag] code=${response.code} message=${response.message}",
                        requestId = response.requestId,
                        errorKind = if (response.code.isKnownResponseCode()) "unknown" else "unknown_code",
                        isContractFailure = !response.code.isKnownResponseCode(),
                        reportOnly = false
                    )
                )
                ApiResult.Error(response.code, response.message, response.requestId, response.action, response.retryAfter)
            }
        } catch (e: JsonDataException) {
            // Empty parts of the parsed message are left out of the technical detail but still
            // appear in the user message.
            val (field, expected, actual) = parseJsonDataException(e.message ?: "")
            val model = T::class.java.simpleName
            val detail = buildString {
                append("[$tag] 字段解析失败")
                append(" model=$model")
                if (field.isNotEmpty()) append(" field=$field")
                if (expected.isNotEmpty()) append(" expected=$expected")
                if (actual.isNotEmpty()) append(" actual=$actual")
            }
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = tag,
                    modelName = model,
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
        } catch (e: Throwable) {
            // Coroutine cancellation is rethrown instead of being reported or wrapped.
            if (e is CancellationException) throw e
            ApiErrorEvents.notify(
                ApiErrorReport(
                    endpoint = tag,
                    message = "接口请求失败",
                    technicalMessage = "[$tag] ${e.message ?: e.javaClass.simpleName}",
                    errorKind = if (e is IOException) "network" else "unknown",
                    reportOnly = false
                )
            )
            ApiResult.Exception(e)
        }

    /**
     * Requires a positive user id. It hashes "userId:roleId:entityId" so a change of user, role or
     * entity gives a different digest.
     */
    private fun identityDigest(): String {
        val userId = tokenManager.getUserId()
        check(userId > 0) { "请先登录后上传" }
        val identity = "$userId:${tokenManager.getRoleId()}:${tokenManager.getEntityId()}"
        return MessageDigest.getInstance("SHA-256").digest(identity.toByteArray()).toHex()
    }

    /**
     * Each byte becomes two lowercase hex digits, so a SHA-256 digest gives 64 characters.
     */
    private fun ByteArray.toHex() = joinToString("") { "%02x".format(it) }

    private fun extension(uri: Uri, mimeType: String): String {
        // Reads the display name and keeps the text after its last dot, lowercased. A name with no
        // dot yields "".
        val displayName = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { cursor ->
                if (cursor.moveToFirst()) cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)) else null
            }
            ?.substringAfterLast('.', "")
            ?.lowercase()
        // Only 2 to 6 lowercase letters or digits are accepted, so "clip.MOV" gives "mov", while
        // "photo" or "x.a" fall through to the MIME type map.
        if (displayName?.matches(Regex("[a-z0-9]{2,6}")) == true) return displayName
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: error("无法识别文件格式")
    }

    /**
     * Error results throw IllegalStateException with the server message, and exception results
     * rethrow the original throwable.
     */
    internal fun <T> unwrap(result: ApiResult<T>): T =
        when (result) {
            is ApiResult.Success -> result.data
            is ApiResult.Error -> error(result.message)
            is ApiResult.Exception -> throw result.e
        }
}
