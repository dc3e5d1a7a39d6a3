/*
 * Reads and writes ResumeAttachmentFileToImageResponse as a JSON object with a long
 * preview_media_id and a string preview_pic_url. Both keys throw on a JSON null. A bitmask of the
 * keys seen picks the primary constructor when both appeared and the cached default-argument
 * constructor otherwise. toJson writes both keys in a fixed order.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ResumeAttachmentFileToImageResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResumeAttachmentFileToImageResponse>() {
    private val options = JsonReader.Options.of(
        "preview_media_id",
        "preview_pic_url"
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "previewMediaId")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "previewPicUrl")

    override fun fromJson(reader: JsonReader): ResumeAttachmentFileToImageResponse {
        var previewMediaId = 0L
        // Null here only means not yet read; once the key is read, the stored value is non-null.
        var previewPicUrl: String? = null
        var mask0 = 0xffffffff.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    previewMediaId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("previewMediaId", "preview_media_id", reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    // Bit 1 is cleared only after a non-null string is stored, which the later !!
                    // relies on.
                    previewPicUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("previewPicUrl", "preview_pic_url", reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means both low bits were cleared, so both keys were present.
        if (mask0 == 0xfffffffc.toInt()) {
            return ResumeAttachmentFileToImageResponse(
                previewMediaId = previewMediaId,
                previewPicUrl = previewPicUrl!!
            )
        }
        val localConstructor = this.constructorRef ?: ResumeAttachmentFileToImageResponse::class.java.getDeclaredConstructor(
            Long::class.javaPrimitiveType,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        // For example, if only preview_media_id is present, mask0 is 0xfffffffe; bit 1 is still
        // set, so the null previewPicUrl passed here is replaced by the class default.
        return localConstructor.newInstance(previewMediaId, previewPicUrl, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: ResumeAttachmentFileToImageResponse?) {
        // A null value throws instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("preview_media_id")
        longAdapter.toJson(writer, value.previewMediaId)
        writer.name("preview_pic_url")
        stringAdapter.toJson(writer, value.previewPicUrl)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ResumeAttachmentFileToImageResponse)"

    @Volatile
    private var constructorRef: Constructor<ResumeAttachmentFileToImageResponse>? = null
}
