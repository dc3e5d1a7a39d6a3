/*
 * Uploads a picked image or video through ManagedMediaUploader and returns an UploadedMedia
 * describing it, plus a second uploaded JPEG cover when the upload is a video. The MIME type sent
 * with the upload comes from the content resolver, or failing that from a guess based on the file
 * extension. Cover extraction runs on the IO dispatcher, writes a JPEG into the app cache and
 * exposes it through FileProvider before it is uploaded.
 */
package com.solnevan.talent.domain.common.media

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri

import androidx.core.content.FileProvider

import com.solnevan.talent.domain.common.media.repository.ManagedMediaUploader

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun uploadManagedMedia(uri: Uri, context: Context, mediaUploader: ManagedMediaUploader, scene: String): UploadedMedia {
    val mime = context.contentResolver.getType(uri) ?: guessMediaMime(uri)
    val media = mediaUploader.upload(uri, scene, mime)
    // The kind follows the mimeType returned by the uploader, not the local guess: "video/mp4"
    // gives "video", and any other value gives "image".
    val mediaKind = if (media.mimeType.startsWith("video/")) "video" else "image"
    val coverUri = if (mediaKind == "video") {
        // By this point the video itself is already uploaded, so a frame that cannot be extracted
        // fails the whole call after that upload.
        val cover = createVideoCoverUri(context, uri) ?: throw IllegalArgumentException("无法生成视频封面")
        cover
    } else null
    val coverMedia = coverUri?.let { mediaUploader.upload(it, scene, "image/jpeg") }
    return UploadedMedia(
        type = mediaKind,
        url = uri.toString(),
        coverUrl = coverUri?.toString() ?: uri.toString(),
        mediaId = media.mediaId,
        coverMediaId = coverMedia?.mediaId
    )
}

private suspend fun createVideoCoverUri(context: Context, videoUri: Uri): Uri? = withContext(Dispatchers.IO) {
    val retriever = MediaMetadataRetriever()
    try {
        retriever.setDataSource(context, videoUri)
        // Time 0 with OPTION_CLOSEST_SYNC takes the sync frame nearest the start; a null frame
        // yields no cover.
        val bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC) ?: return@withContext null
        val dir = File(context.cacheDir, "media_cover").apply { mkdirs() }
        val file = File(dir, "cover_${System.currentTimeMillis()}.jpg")
        file.outputStream().use { output ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 88, output)
        }
        // The authority must match a FileProvider declared as the package name plus
        // ".fileprovider".
        FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
    } catch (_: Exception) {
        null
    } finally {
        retriever.release()
    }
}

private fun guessMediaMime(uri: Uri): String {
    // The whole uri string is lowercased, so "clip.MP4" maps to video/mp4. A uri ending in a query
    // string or an unknown extension falls through to image/jpeg.
    val path = uri.toString().lowercase()
    return when {
        path.endsWith(".mp4") -> "video/mp4"
        path.endsWith(".mov") -> "video/quicktime"
        path.endsWith(".webm") -> "video/webm"
        path.endsWith(".png") -> "image/png"
        path.endsWith(".webp") -> "image/webp"
        else -> "image/jpeg"
    }
}
