/*
 * Identifies a few image formats from the leading bytes of a file or a byte array, and returns the
 * extension and MIME type, or null. The File overload reads up to the header length and passes the
 * bytes to the array overload, which compares fixed byte patterns in order.
 */
package com.solnevan.talent.domain.common.media.repository

import java.io.File

data class MediaImageSignature(
    val extension: String,
    val mimeType: String,
)

fun imageSignature(file: File): MediaImageSignature? = file.inputStream().use { input ->
    val header = ByteArray(IMAGE_SIGNATURE_BYTES)
    var offset = 0
    /**
     * A read may return fewer bytes than asked for, so the loop repeats until the header is full
     * or the stream ends.
     */
    while (offset < header.size) {
        val count = input.read(header, offset, header.size - offset)
        if (count < 0) break
        offset += count
    }
    /**
     * An empty file gives null. A short file passes only the bytes that were read, so any longer
     * pattern fails the size check in matches.
     */
    if (offset == 0) null else imageSignature(header.copyOf(offset))
}

fun imageSignature(header: ByteArray): MediaImageSignature? {
    // True when the bytes starting at offset equal the expected unsigned values.
    fun ByteArray.matches(offset: Int, vararg expected: Int): Boolean =
        size >= offset + expected.size && expected.indices.all { (this[offset + it].toInt() and 0xFF) == expected[it] }

    return when {
        header.matches(0, 0xFF, 0xD8, 0xFF) -> MediaImageSignature("jpg", "image/jpeg")
        header.matches(0, 0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A) -> MediaImageSignature("png", "image/png")
        header.matches(0, 0x47, 0x49, 0x46, 0x38, 0x37, 0x61) ||
            header.matches(0, 0x47, 0x49, 0x46, 0x38, 0x39, 0x61) -> MediaImageSignature("gif", "image/gif")
        header.matches(0, 0x52, 0x49, 0x46, 0x46) && header.matches(8, 0x57, 0x45, 0x42, 0x50) ->
            MediaImageSignature("webp", "image/webp")
        else -> null
    }
}

/**
 * Twelve bytes is the most any pattern needs, because the last case reads offsets 8 through 11.
 */
private const val IMAGE_SIGNATURE_BYTES = 12
