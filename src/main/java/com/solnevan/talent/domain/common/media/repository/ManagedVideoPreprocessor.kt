/*
 * Prepares a video file for upload under a policy. prepare checks the source against a 150 MiB
 * ceiling, reads its first video and audio tracks with inspect, and asks shouldTranscode whether
 * the file can pass unchanged. Otherwise export runs a Media3 Transformer into a temporary MP4
 * beside the source, scaling, frame-dropping and encoding H.264/AAC at the policy bitrates, and
 * suspends until a listener callback resumes it. The output is re-inspected and checked. On
 * failure the temporary file is deleted and either the original is returned with a reason or an
 * exception is thrown.
 */
package com.solnevan.talent.domain.common.media.repository

import android.content.Context
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.media3.common.Effect
import androidx.media3.common.MediaItem
import androidx.media3.effect.FrameDropEffect
import androidx.media3.effect.Presentation
import androidx.media3.transformer.AudioEncoderSettings
import androidx.media3.transformer.Composition
import androidx.media3.transformer.DefaultEncoderFactory
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.Effects
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.Transformer
import androidx.media3.transformer.VideoEncoderSettings
import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

object ManagedVideoPreprocessor {
    /**
     * 150 × 1024 × 1024 = 157,286,400 bytes, the ceiling for the policy's maxOutputBytes and for
     * both the source and the output sizes.
     */
    private const val HARD_LIMIT_BYTES = 150L * 1024 * 1024

    /**
     * A numeric key missing from the track format reads as 0, so an unknown frame rate or bitrate
     * never exceeds a policy limit.
     */
    data class VideoTracks(
        val width: Int,
        val height: Int,
        val frameRate: Int,
        val videoBitrate: Int,
        val videoMime: String,
        val audioMime: String?,
        val audioBitrate: Int,
    )

    /**
     * originalReason is set only when compression failed and the policy allowed falling back to
     * the source.
     */
    data class Result(val file: File, val originalReason: String? = null)

    /**
     * check throws IllegalStateException if the policy belongs to another scene or any limit falls
     * outside its range.
     */
    fun validate(policy: ManagedVideoPolicy, scene: String) {
        check(policy.scene == scene && policy.maxEdge in 240..3840 && policy.maxFps in 1..60 &&
            policy.videoBitrateKbps in 300..20_000 && policy.audioBitrateKbps in 32..512 &&
            policy.maxOutputBytes in 1..HARD_LIMIT_BYTES &&
            policy.minimumSavingPercent in 0..90
        ) { "视频处理规则无效" }
    }

    /**
     * Any single violation forces a transcode. Kbps limits are multiplied by 1000 to match the
     * track's bits per second; a 2000 kbps limit against a 2,500,000 bps track returns true. A
     * file with no audio track passes the audio codec test.
     */
    fun shouldTranscode(tracks: VideoTracks, bytes: Long, inputMime: String, policy: ManagedVideoPolicy): Boolean =
        bytes > policy.maxOutputBytes ||
        maxOf(tracks.width, tracks.height) > policy.maxEdge ||
        tracks.frameRate > policy.maxFps ||
        tracks.videoBitrate > policy.videoBitrateKbps * 1000 ||
        tracks.audioBitrate > policy.audioBitrateKbps * 1000 ||
        tracks.videoMime != MediaFormat.MIMETYPE_VIDEO_AVC ||
        (tracks.audioMime != null && tracks.audioMime != MediaFormat.MIMETYPE_AUDIO_AAC) ||
        inputMime != "video/mp4"

    @Throws(IOException::class)
    fun inspect(file: File): VideoTracks {
        val extractor = MediaExtractor()
        try {
            extractor.setDataSource(file.absolutePath)
            var video: MediaFormat? = null; var audio: MediaFormat? = null
            // Only the first video and the first audio track are kept; any later tracks are
            // ignored.
            for (i in 0 until extractor.trackCount) {
                val format = extractor.getTrackFormat(i)
                val mime = format.getString(MediaFormat.KEY_MIME).orEmpty()
                if (video == null && mime.startsWith("video/")) video = format
                if (audio == null && mime.startsWith("audio/")) audio = format
            }
            // Throws IllegalArgumentException when no video track exists; the finally block still
            // releases the extractor.
            val videoFormat = requireNotNull(video) { "文件不包含可处理的视频轨道" }
            fun MediaFormat.intOrZero(key: String) = if (containsKey(key)) getInteger(key) else 0
            return VideoTracks(videoFormat.intOrZero(MediaFormat.KEY_WIDTH), videoFormat.intOrZero(MediaFormat.KEY_HEIGHT), videoFormat.intOrZero(MediaFormat.KEY_FRAME_RATE), videoFormat.intOrZero(MediaFormat.KEY_BIT_RATE), videoFormat.getString(MediaFormat.KEY_MIME).orEmpty(), audio?.getString(MediaFormat.KEY_MIME), audio?.intOrZero(MediaFormat.KEY_BIT_RATE) ?: 0)
        } finally { extractor.release() }
    }

    @Throws(IOException::class)
    suspend fun prepare(context: Context, source: File, inputMime: String, policy: ManagedVideoPolicy): Result {
        // Runs outside the try, so an empty or oversized source throws without any fallback to the
        // original.
        check(source.length() in 1..HARD_LIMIT_BYTES) { "视频超过 150 MiB 上传限制" }
        val tracks = inspect(source); check(tracks.width > 0 && tracks.height > 0) { "无法识别视频尺寸" }
        if (!shouldTranscode(tracks, source.length(), inputMime, policy)) return Result(source)
        // createTempFile reserves a unique name in the source's directory; deleting it leaves only
        // the path for the Transformer to write.
        val target = File.createTempFile("managed-video-", ".mp4", source.parentFile).apply { delete() }
        return try {
            export(context, source, target, tracks, policy)
            val out = inspect(target)
            // The output must be H.264/AAC and must not have lost the source's audio track.
            check(out.videoMime == MediaFormat.MIMETYPE_VIDEO_AVC && (out.audioMime == null || out.audioMime == MediaFormat.MIMETYPE_AUDIO_AAC) && !(tracks.audioMime != null && out.audioMime == null)) { "视频转码输出格式不正确" }
            // A frame rate of 0 means the output did not report one, and it is accepted.
            check(maxOf(out.width, out.height) <= policy.maxEdge && (out.frameRate == 0 || out.frameRate <= policy.maxFps)) { "视频转码输出格式不正确" }
            check(target.length() in 1..HARD_LIMIT_BYTES) { "视频转码结果超过 150 MiB 上传限制" }
            // Keep the original when only its bitrate exceeded the policy and transcoding did not
            // save enough space.
            if (!shouldTranscode(tracks.copy(videoBitrate = 0, audioBitrate = 0), source.length(), inputMime, policy) &&
                (source.length() - target.length()) * 100 / source.length() < policy.minimumSavingPercent) {
                // Example: with a 100 MB source, a 95 MB output and minimumSavingPercent 10, the
                // saving is 5 percent, so the output is discarded. Integer division truncates the
                // percentage.
                target.delete(); Result(source)
            } else Result(target)
        } catch (error: CancellationException) {
            // Cancellation is rethrown rather than turned into a fallback result.
            target.delete(); throw error
        } catch (error: Exception) {
            // Catches Transformer errors and the failed output checks above alike.
            target.delete()
            if (policy.allowOriginalOnFailure) Result(source, "视频压缩失败，已使用原视频上传")
            else throw IllegalStateException("视频压缩失败，请重试", error)
        }
    }

    /**
     * Builds and starts the Transformer on the main thread, then suspends until onCompleted or
     * onError resumes the coroutine.
     */
    @Suppress("DEPRECATION")
    private suspend fun export(context: Context, source: File, output: File, tracks: VideoTracks, policy: ManagedVideoPolicy): Unit =
        withContext(Dispatchers.Main.immediate) { suspendCancellableCoroutine<Unit> { cont ->
            val effects = mutableListOf<Effect>()
            val longEdge = maxOf(tracks.width, tracks.height)
            if (longEdge > policy.maxEdge) {
                // Example: 1920×1080 with maxEdge 1280 gives ratio 0.667, so the output is
                // 1280×720.
                val ratio = policy.maxEdge.toDouble() / longEdge
                // Scaled dimensions are rounded down to even values, at least 2.
                val width = ((tracks.width * ratio).roundToInt() / 2 * 2).coerceAtLeast(2)
                val height = ((tracks.height * ratio).roundToInt() / 2 * 2).coerceAtLeast(2)
                effects += Presentation.createForWidthAndHeight(width, height, Presentation.LAYOUT_SCALE_TO_FIT)
            }
            // Frames are dropped toward policy.maxFps only when the source rate is known and
            // higher.
            if (tracks.frameRate > policy.maxFps) effects += FrameDropEffect.createDefaultFrameDropEffect(policy.maxFps.toFloat())
            // No audio processors are passed. The video effect list may be empty when only codec,
            // bitrate or size forced the transcode.
            val item = EditedMediaItem.Builder(MediaItem.fromUri(Uri.fromFile(source))).setEffects(Effects(emptyList(), effects)).build()
            val encoder = DefaultEncoderFactory.Builder(context).setRequestedVideoEncoderSettings(VideoEncoderSettings.Builder().setBitrate(policy.videoBitrateKbps * 1000).build()).setRequestedAudioEncoderSettings(AudioEncoderSettings.Builder().setBitrate(policy.audioBitrateKbps * 1000).build()).build()
            val transformer = Transformer.Builder(context).setVideoMimeType(MediaFormat.MIMETYPE_VIDEO_AVC).setAudioMimeType(MediaFormat.MIMETYPE_AUDIO_AAC).setEncoderFactory(encoder).addListener(object : Transformer.Listener {
                // The isActive guards keep a callback from resuming a continuation that was
                // already cancelled or resumed.
                override fun onCompleted(composition: Composition, result: ExportResult) { if (cont.isActive) cont.resume(Unit) }
                override fun onError(composition: Composition, result: ExportResult, exception: ExportException) { if (cont.isActive) cont.resumeWithException(exception) }
            }).build()
            // The cancellation handler may run on any thread, so transformer.cancel is posted to
            // the main looper.
            cont.invokeOnCancellation { Handler(Looper.getMainLooper()).post { transformer.cancel() } }
            // A synchronous start failure resumes with the error, so prepare's catch still deletes
            // the target.
            try { transformer.start(item, output.absolutePath) } catch (error: Exception) { if (cont.isActive) cont.resumeWithException(error) }
        } }
}
