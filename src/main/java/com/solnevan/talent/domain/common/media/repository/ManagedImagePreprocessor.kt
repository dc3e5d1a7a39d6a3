/*
 * Readies a picked image file for upload under a ManagedImagePolicy and returns either the source
 * itself or a new temp file beside it. Animated files, and policies that keep the original, get
 * only a byte-limit check. JPEG, PNG or WebP images within both limits pass through unchanged.
 * Larger ones are decoded with power-of-two subsampling, turned upright using JPEG EXIF data, then
 * scaled and recompressed in up to nine passes until the bytes fit.
 */
package com.solnevan.talent.domain.common.media.repository

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import java.io.File
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

object ManagedImagePreprocessor {
    fun prepare(
        source: File,
        signature: MediaImageSignature,
        policy: ManagedImagePolicy
    ): File {
        // Every GIF counts as animated here, because animatedImageSize returns a size or throws
        // for it; animated files are never re-encoded.
        if (animationSize(source, signature) != null) {
            check(source.length() <= policy.animatedMaxBytes) {
                "动图超过上传大小限制，请选择较小的动图或转换为视频上传"
            }
            return source
        }

        if (policy.preserveOriginal || policy.maxEdge == 0) {
            check(source.length() <= policy.maxBytes) { "图片超过当前场景大小限制，请选择较小的图片" }
            return source
        }
        // Other formats return unchanged without any byte-limit check.
        if (signature.extension !in setOf("jpg", "png", "webp")) {
            return source
        }

        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(source.absolutePath, bounds)
        check(bounds.outWidth > 0 && bounds.outHeight > 0) { "无法读取图片尺寸" }
        val longEdge = max(bounds.outWidth, bounds.outHeight)
        if (longEdge <= policy.maxEdge && source.length() <= policy.maxBytes) {
            return source
        }

        // For a 4000x3000 source and maxEdge 1080, sampleSize is 2, so a bitmap of about 2000x1500
        // is decoded before exact scaling.
        val sampleSize = decodeSampleSize(bounds.outWidth, bounds.outHeight, policy.maxEdge)
        val decodeOptions = BitmapFactory.Options().apply {
            inSampleSize = sampleSize
            inPreferredConfig = Bitmap.Config.ARGB_8888
        }
        val decoded = BitmapFactory.decodeFile(source.absolutePath, decodeOptions)
            ?: error("无法读取所选图片")
        // If rotation fails, the decoded bitmap is freed here, since working does not yet own it.
        val rotated = try {
            rotateFromExif(source, decoded, signature.extension)
        } catch (t: Throwable) {
            decoded.recycle()
            throw t
        }
        var working = rotated
        val output = File.createTempFile("managed-image-", ".tmp", source.parentFile)
        try {
            // Output is JPEG unless a non-JPEG source has alpha, so opaque PNG or WebP input is
            // re-encoded as JPEG.
            val format = if (signature.extension == "jpg" || !rotated.hasAlpha()) {
                Bitmap.CompressFormat.JPEG
            } else {
                Bitmap.CompressFormat.PNG
            }
            var targetEdge = min(policy.maxEdge, max(rotated.width, rotated.height))
            // Each pass cuts the edge by 20% but not below 1600, or below the starting target when
            // that is smaller; for example 2560 goes to 2048, 1638, then 1600 for the remaining
            // passes.
            val minEdge = min(MINIMUM_EDGE, targetEdge)
            // Shrink the edge step by step until the output fits the byte limit.
            repeat(9) {
                val scaled = scaledToEdge(working, targetEdge)
                // Each new scaled bitmap replaces working and the old one is recycled, so earlier
                // sizes are freed as the loop goes on.
                if (scaled !== working) {
                    working.recycle()
                    working = scaled
                }
                output.outputStream().use { stream ->
                    check(working.compress(format, policy.jpegQuality, stream)) { "图片压缩失败" }
                }
                // Zero-length output counts as a miss and leads to another pass rather than being
                // returned.
                if (output.length() in 1..policy.maxBytes) {
                    working.recycle()
                    return output
                }
                if (targetEdge > minEdge) {
                    targetEdge = max(minEdge, (targetEdge * 0.8).roundToInt())
                }
            }
            error("图片处理后仍超过场景大小限制，请选择较小的图片")
        } catch (t: Throwable) {
            try {
                output.delete()
                throw t
            } finally {
                working.recycle()
            }
        }
    }

    /**
     * Only JPEG orientation is applied; the input bitmap is recycled when a new transformed copy
     * is made, so callers must use the returned one.
     */
    private fun rotateFromExif(source: File, bitmap: Bitmap, extension: String): Bitmap {
        if (extension != "jpg") return bitmap
        val orientation = ExifInterface(source.absolutePath).getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL
        )
        val matrix = Matrix()
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.setRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.setRotate(180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.setRotate(-90f)
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.setScale(-1f, 1f)
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> matrix.setScale(1f, -1f)
            ExifInterface.ORIENTATION_TRANSPOSE -> {
                matrix.setRotate(90f)
                matrix.postScale(-1f, 1f)
            }
            ExifInterface.ORIENTATION_TRANSVERSE -> {
                matrix.setRotate(-90f)
                matrix.postScale(-1f, 1f)
            }
            else -> return bitmap
        }
        val rotated = Bitmap.createBitmap(
            bitmap,
            0,
            0,
            bitmap.width,
            bitmap.height,
            matrix,
            true
        )
        if (rotated !== bitmap) bitmap.recycle()
        return rotated
    }

    /**
     * Never enlarges; the aspect ratio is kept and each side stays at least 1 px, so 2000x1500
     * scaled to edge 1080 gives 1080x810.
     */
    private fun scaledToEdge(bitmap: Bitmap, targetEdge: Int): Bitmap {
        val edge = max(bitmap.width, bitmap.height)
        if (edge <= targetEdge) return bitmap
        val ratio = targetEdge.toFloat() / edge.toFloat()
        return Bitmap.createScaledBitmap(
            bitmap,
            max(1, (bitmap.width * ratio).roundToInt()),
            max(1, (bitmap.height * ratio).roundToInt()),
            true
        )
    }

    private const val MINIMUM_EDGE = 1600
}

/**
 * An animated WebP needs an extended VP8X chunk at bytes 12..15 with bit 0x02 set in its flags
 * byte; headers shorter than 21 bytes report false.
 */
fun isAnimatedWebpHeader(header: ByteArray): Boolean =
    header.size >= 21 &&
        header.copyOfRange(12, 16).contentEquals("VP8X".toByteArray(Charsets.UTF_8)) &&
        (header[20].toInt() and 0x02) != 0

fun animatedImageSize(header: ByteArray, extension: String): Pair<Int, Int>? = when (extension) {
    "gif" -> {
        check(header.size >= 10) { "无法读取 GIF 动图尺寸" }
        val width = (header[6].toInt() and 0xff) or ((header[7].toInt() and 0xff) shl 8)
        val height = (header[8].toInt() and 0xff) or ((header[9].toInt() and 0xff) shl 8)
        check(width > 0 && height > 0) { "GIF 动图尺寸无效" }
        width to height
    }
    "webp" -> if (isAnimatedWebpHeader(header)) {
        check(header.size >= 30) { "无法读取 WebP 动图尺寸" }
        // Canvas sizes are 24-bit little-endian values stored minus one; for example, bytes 7F 02
        // 00 give 1 + 127 + 512 = 640.
        val width = 1 + (header[24].toInt() and 0xff) + ((header[25].toInt() and 0xff) shl 8) + ((header[26].toInt() and 0xff) shl 16)
        val height = 1 + (header[27].toInt() and 0xff) + ((header[28].toInt() and 0xff) shl 8) + ((header[29].toInt() and 0xff) shl 16)
        width to height
    } else {
        null
    }
    else -> null
}

/**
 * Returns null for anything but GIF or WebP, and for still WebP. It reads at most 30 bytes and
 * loops because a single read may return fewer; a short file yields a shorter header, which the
 * size checks then handle.
 */
internal fun animationSize(source: File, signature: MediaImageSignature): Pair<Int, Int>? {
    if (signature.extension !in setOf("gif", "webp")) return null
    val header = source.inputStream().use { input ->
        val buffer = ByteArray(30)
        var filled = 0
        while (filled < buffer.size) {
            val read = input.read(buffer, filled, buffer.size - filled)
            if (read < 0) break
            filled += read
        }
        buffer.copyOf(filled)
    }
    return animatedImageSize(header, signature.extension)
}

fun decodeSampleSize(width: Int, height: Int, maxEdge: Int): Int {
    var size = 1
    val largest = max(width, height)
    // Doubles the power-of-two factor while the subsampled long edge is still above twice maxEdge,
    // capped at 2^20; with a long edge of 9000 and maxEdge 1080, size goes 1, 2, 4, 8 and stops
    // because 9000/8 = 1125 is not above 2160.
    while (size < (1 shl 20) && largest / size > maxEdge * 2) size *= 2
    return size
}
