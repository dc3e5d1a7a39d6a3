package com.solnevan.talent.domain.common.media.repository

import java.io.File
import kotlin.math.max

/**
 * Follows the WebP container layout: bytes 12..15 hold the first chunk tag, and bit 0x02 of the
 * VP8X flags byte at 20 marks animation. Any other first chunk counts as not animated.
 */
fun isAnimatedWebpHeader(header: ByteArray): Boolean =
    header.size >= 21 &&
        header.copyOfRange(12, 16).contentEquals("VP8X".toByteArray(Charsets.UTF_8)) &&
        (header[20].toInt() and 0x02) != 0

fun animatedImageSize(header: ByteArray, extension: String): Pair<Int, Int>? = when (extension) {
    "gif" -> {
        check(header.size >= 10) { "无法读取 GIF 动图尺寸" }
        // GIF logical screen size is little-endian 16-bit at offsets 6..9. For example, bytes
        // 0x80,0x02 give a width of 640.
        val width = (header[6].toInt() and 0xff) or ((header[7].toInt() and 0xff) shl 8)
        val height = (header[8].toInt() and 0xff) or ((header[9].toInt() and 0xff) shl 8)
        check(width > 0 && height > 0) { "GIF 动图尺寸无效" }
        width to height
    }
    "webp" -> if (isAnimatedWebpHeader(header)) {
        check(header.size >= 30) { "无法读取 WebP 动图尺寸" }
        // VP8X canvas size is 24-bit little-endian stored minus one, hence the +1. For example,
        // 0x7F,0x02,0x00 gives 640.
        val width = 1 + (header[24].toInt() and 0xff) + ((header[25].toInt() and 0xff) shl 8) + ((header[26].toInt() and 0xff) shl 16)
        val height = 1 + (header[27].toInt() and 0xff) + ((header[28].toInt() and 0xff) shl 8) + ((header[29].toInt() and 0xff) shl 16)
        width to height
    } else {
        null
    }
    else -> null
}

internal fun animationSize(source: File, signature: MediaImageSignature): Pair<Int, Int>? {
    if (signature.extension !in setOf("gif", "webp")) return null
    // Reads at most 30 bytes, looping because read may return fewer. A short file yields a short
    // header, which fails the GIF size check or makes WebP return null.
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
    // Doubles until the longest edge is at most 2*maxEdge, capped at 2^20. For example, 4000px
    // with maxEdge 1000 gives 2.
    while (size < (1 shl 20) && largest / size > maxEdge * 2) size *= 2
    return size
}
