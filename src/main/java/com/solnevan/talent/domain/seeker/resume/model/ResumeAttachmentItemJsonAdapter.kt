/*
 * Converts ResumeAttachmentItem to and from JSON objects keyed by the snake_case names in options.
 * fromJson accepts keys in any order, skips unknown keys, rejects explicit nulls and records which
 * keys it saw in a bitmask. toJson always writes all twelve keys in one fixed order. The three
 * shared adapters convert the individual Int, String and Long values. When some keys are absent,
 * the defaults constructor is looked up once, cached in constructorRef and given the mask so the
 * data class defaults fill the gaps.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ResumeAttachmentItemJsonAdapter(moshi: Moshi) : JsonAdapter<ResumeAttachmentItem>() {

    /**
     * The position of each name here is the index that selectName returns, and fromJson uses that
     * same index for its branch and its mask bit, so reordering or adding names means changing
     * both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "resume_id",
        "file_name",
        "file_url",
        "file_media_id",
        "preview_media_id",
        "preview_pic_url",
        "file_size",
        "file_type",
        "template_id",
        "template_url",
        "create_time",
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "fileName")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "fileMediaId")

    /**
     * Volatile publishes a constructor found on one thread to other threads; if two threads race,
     * the lookup simply runs twice.
     */
    @Volatile
    private var constructorRef: Constructor<ResumeAttachmentItem>? = null

    override fun fromJson(reader: JsonReader): ResumeAttachmentItem {
        // Missing strings stay null and missing numbers stay 0, but the constructor replaces both
        // with the class defaults when their mask bit is still set.
        var id: Int? = 0; var resumeId: Int? = 0; var fileName: String? = null; var fileUrl: String? = null
        var fileMediaId: Long? = 0L; var previewMediaId: Long? = 0L; var previewPicUrl: String? = null
        var fileSize: Long? = 0L; var fileType: String? = null; var templateId: Int? = 0
        var templateUrl: String? = null; var createTime: String? = null
        // All bits start set, and each key that is read clears its own bit, from bit 0 for id up
        // to bit 11 for create_time. If a key appears twice, the later value overwrites the
        // earlier one.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // A JSON null throws through unexpectedNull, and the error names both the Kotlin
                // property and the JSON key.
                0 -> { id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader); mask = mask and (1 shl 0).inv() }
                1 -> { resumeId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resumeId", "resume_id", reader); mask = mask and (1 shl 1).inv() }
                2 -> { fileName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileName", "file_name", reader); mask = mask and (1 shl 2).inv() }
                3 -> { fileUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileUrl", "file_url", reader); mask = mask and (1 shl 3).inv() }
                4 -> { fileMediaId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileMediaId", "file_media_id", reader); mask = mask and (1 shl 4).inv() }
                5 -> { previewMediaId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("previewMediaId", "preview_media_id", reader); mask = mask and (1 shl 5).inv() }
                6 -> { previewPicUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("previewPicUrl", "preview_pic_url", reader); mask = mask and (1 shl 6).inv() }
                7 -> { fileSize = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileSize", "file_size", reader); mask = mask and (1 shl 7).inv() }
                8 -> { fileType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileType", "file_type", reader); mask = mask and (1 shl 8).inv() }
                9 -> { templateId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("templateId", "template_id", reader); mask = mask and (1 shl 9).inv() }
                10 -> { templateUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("templateUrl", "template_url", reader); mask = mask and (1 shl 10).inv() }
                11 -> { createTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createTime", "create_time", reader); mask = mask and (1 shl 11).inv() }
            }
        }
        reader.endObject()

        // 0xFFFFF000 is the mask with its low twelve bits cleared, which means every key was
        // present, so every !! below holds. If only file_url is missing, the mask is 0xFFFFF008
        // and the reflective path runs instead.
        if (mask == 0xFFFFF000.toInt()) {
            return ResumeAttachmentItem(id!!, resumeId!!, fileName!!, fileUrl!!, fileMediaId!!, previewMediaId!!, previewPicUrl!!, fileSize!!, fileType!!, templateId!!, templateUrl!!, createTime!!)
        }

        var ctor = constructorRef
        if (ctor == null) {
            // The signature is the twelve property types, then an Int mask whose set bits mark
            // parameters to default, then the marker type.
            ctor = ResumeAttachmentItem::class.java.getDeclaredConstructor(
                Int::class.java, Int::class.java, String::class.java, String::class.java,
                Long::class.java, Long::class.java, String::class.java, Long::class.java,
                String::class.java, Int::class.java, String::class.java, String::class.java,
                Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = ctor
        }
        // The null in the last argument fills the marker slot.
        return ctor.newInstance(id, resumeId, fileName, fileUrl, fileMediaId, previewMediaId, previewPicUrl, fileSize, fileType, templateId, templateUrl, createTime, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: ResumeAttachmentItem?) {
        // Only non-null values are written; nullSafe() handles nullable values.
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Default values are written too, so the output never omits a key.
        writer.name("id"); intAdapter.toJson(writer, value_.id)
        writer.name("resume_id"); intAdapter.toJson(writer, value_.resumeId)
        writer.name("file_name"); stringAdapter.toJson(writer, value_.fileName)
        writer.name("file_url"); stringAdapter.toJson(writer, value_.fileUrl)
        writer.name("file_media_id"); longAdapter.toJson(writer, value_.fileMediaId)
        writer.name("preview_media_id"); longAdapter.toJson(writer, value_.previewMediaId)
        writer.name("preview_pic_url"); stringAdapter.toJson(writer, value_.previewPicUrl)
        writer.name("file_size"); longAdapter.toJson(writer, value_.fileSize)
        writer.name("file_type"); stringAdapter.toJson(writer, value_.fileType)
        writer.name("template_id"); intAdapter.toJson(writer, value_.templateId)
        writer.name("template_url"); stringAdapter.toJson(writer, value_.templateUrl)
        writer.name("create_time"); stringAdapter.toJson(writer, value_.createTime)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ResumeAttachmentItem)"
}
