/*
 * Streams an HTTP download to a file in the app's downloads folder on the IO dispatcher and
 * reports whole-number percentages through a callback. It rejects a non-success status or a text
 * or HTML body before it touches the file. Any older file with the same name is then replaced.
 * targetFile resolves the same path without downloading, so other code can find the file later.
 */
package com.solnevan.talent.domain.common.appversion

import android.content.Context
import android.os.Environment
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 流式下载 APK 到应用外部下载目录，回调实时进度。
 */
object ApkDownloader {

    private val client by lazy {
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .build()
    }

    suspend fun download(
        context: Context,
        url: String,
        fileName: String,
        onProgress: (Int) -> Unit,
    ): File = withContext(Dispatchers.IO) {
        val call = client.newCall(Request.Builder().url(url).build())
        val response = call.execute()
        if (!response.isSuccessful) {
            response.close()
            error("下载失败：HTTP ${response.code}")
        }
        val body = response.body ?: error("下载失败：响应为空")

        // 防御：服务端返回 text/html 或 text/plain 时内容不是 APK，不写入文件。
        val mime = body.contentType()?.toString().orEmpty()
        // NotApkArtifactException is a separate type, so callers can tell a wrong-content reply
        // apart from an HTTP or network failure.
        if (isHtmlOrText(mime)) {
            body.close()
            throw NotApkArtifactException()
        }

        val target = targetFile(context, fileName)
        if (target.exists()) target.delete()

        // contentLength is -1 when the length is unknown. In that case the loop emits no progress,
        // and only the final 100 is reported.
        val total = body.contentLength()
        var written = 0L
        var lastEmit = -1

        body.byteStream().use { input ->
            target.outputStream().use { output ->
                val buf = ByteArray(8 * 1024)
                while (true) {
                    val n = input.read(buf)
                    if (n == -1) break
                    output.write(buf, 0, n)
                    written += n
                    if (total > 0) {
                        // Example: total 2,000,000 and written 1,000,000 gives 50. Comparing with
                        // lastEmit sends each percent at most once while reading.
                        val percent = ((written * 100) / total).toInt().coerceIn(0, 100)
                        if (percent != lastEmit) {
                            lastEmit = percent
                            onProgress(percent)
                        }
                    }
                }
            }
        }
        // The final 100 is sent even when the length is unknown. With a known length, 100 can
        // arrive twice.
        onProgress(100)
        target
    }

    /** 外部私有 Downloads 目录，不可用时退回内部 filesDir。 */
    fun targetFile(context: Context, fileName: String): File {
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            ?: context.filesDir
        return File(dir, fileName)
    }

    internal fun isHtmlOrText(mimeType: String): Boolean {
        // A missing Content-Type is accepted. Matching ignores case and checks only the prefix, so
        // "text/html; charset=utf-8" is rejected.
        if (mimeType.isBlank()) return false
        val m = mimeType.lowercase()
        return m.startsWith("text/html") || m.startsWith("text/plain")
    }
}
