/*
 * Downloads a resume attachment into a cache subdirectory and turns it into a content URI with a
 * MIME type, so it can be shared. prepare runs on the IO dispatcher and works in order. It checks
 * the URL scheme and the file type, deletes cached files older than a day, then streams the
 * response into a temp file capped at 20 MiB. Last, it wraps that file with FileProvider. A
 * watchdog coroutine cancels the blocking OkHttp call if the caller is cancelled. Every failure
 * deletes the temp file before rethrowing.
 */
package com.solnevan.talent.domain.seeker.resume.repository

import android.content.Context
import androidx.core.content.FileProvider
import com.solnevan.talent.domain.seeker.resume.model.ResumeAttachmentItem
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

class ResumeAttachmentSharePreparer @Inject constructor(
    @ApplicationContext private val context: Context
) {
    /**
     * callTimeout limits the whole call at 120 s, including reading the body, while the connect
     * and read limits apply to each step.
     */
    private val client = OkHttpClient.Builder()
        .callTimeout(120, TimeUnit.SECONDS)
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * A URL that is not http(s) fails through require, and every other rejection fails through
     * error. Either way the caller gets an exception, not a result.
     */
    suspend fun prepare(item: ResumeAttachmentItem): PreparedAttachmentShare = withContext(Dispatchers.IO) {
        require(item.fileUrl.startsWith("https://") || item.fileUrl.startsWith("http://")) { "附件下载地址无效" }
        // This lowercases the type and drops a leading dot, so ".PDF" becomes "pdf".
        val extension = item.fileType.lowercase().removePrefix(".")
        val mimeType = when (extension) {
            "pdf" -> "application/pdf"
            "doc", "docx" -> if (extension == "doc") "application/msword" else "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
            "png" -> "image/png"
            "jpg", "jpeg" -> "image/jpeg"
            else -> error("附件格式不支持分享")
        }
        val directory = File(context.cacheDir, "resume_attachment_share").apply {
            if (!isDirectory && !mkdirs()) error("无法创建附件缓存")
        }
        val oneDayAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)
        // Files last modified more than 24 hours ago are removed, and listFiles returning null
        // skips the cleanup.
        directory.listFiles()?.filter { it.isFile && it.lastModified() < oneDayAgo }?.forEach { it.delete() }
        // createTempFile inserts a random part between prefix and suffix, so two downloads of the
        // same id never collide.
        val file = File.createTempFile("resume_${item.id}_", ".$extension", directory)
        val call = client.newCall(Request.Builder().url(item.fileUrl).build())
        try {
            coroutineScope {
                // Cancels the blocking HTTP call once this scope is cancelled.
                val watchdog = launch(start = CoroutineStart.UNDISPATCHED) {
                    try {
                        awaitCancellation()
                    } finally {
                        call.cancel()
                    }
                }
                try {
                    call.execute().use { response ->
                        if (!response.isSuccessful) error("附件下载失败，请重试")
                        val body = response.body ?: error("附件内容为空")
                        // contentLength is -1 when unknown, which passes here and leaves the limit
                        // to the read loop.
                        if (body.contentLength() > MAX_BYTES) error("附件大小超过20M")
                        // A text type, such as an HTML page, is treated as an error body rather
                        // than a file.
                        if (body.contentType()?.type == "text") error("附件下载返回了错误内容")
                        var total = 0L
                        body.byteStream().use { input ->
                            file.outputStream().use { output ->
                                val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                                while (true) {
                                    // This lets cancellation stop the copy between buffer reads.
                                    ensureActive()
                                    val count = input.read(buffer)
                                    if (count < 0) break
                                    total += count
                                    // The limit is 20,971,520 bytes, and the copy stops on the
                                    // first read that goes past it.
                                    if (total > MAX_BYTES) error("附件大小超过20M")
                                    output.write(buffer, 0, count)
                                }
                            }
                        }
                        if (total <= 0L) error("附件内容为空")
                        // If the declared length is 1000 but the stream ends after 800 bytes, the
                        // download is rejected.
                        if (body.contentLength() >= 0L && total != body.contentLength()) error("附件下载不完整，请重试")
                    }
                } finally {
                    // Without this cancel, coroutineScope would wait forever for the watchdog's
                    // awaitCancellation.
                    watchdog.cancel()
                }
            }
        } catch (cause: Throwable) {
            file.delete()
            throw cause
        }
        try {
            val authority = "${context.packageName}.fileprovider"
            val baseName = item.fileName.ifBlank { "附件简历" }
            // "cv" becomes "cv.pdf", while "CV.PDF" is kept as it is.
            val displayName = if (baseName.endsWith(".$extension", ignoreCase = true)) baseName else "$baseName.$extension"
            val uri = FileProvider.getUriForFile(context, authority, file, displayName)
            PreparedAttachmentShare(uri = uri, mimeType = mimeType)
        } catch (cause: Throwable) {
            file.delete()
            throw cause
        }
    }

    private companion object {
        const val MAX_BYTES = 20L * 1024L * 1024L
    }
}
