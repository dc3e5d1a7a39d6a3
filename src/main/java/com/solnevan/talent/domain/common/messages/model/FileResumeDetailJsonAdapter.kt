/*
 * Converts between JSON objects with snake_case keys and FileResumeDetail values for Moshi. The
 * constructor asks Moshi for one Int, one String and one Long adapter, and each is reused for
 * every field of that type. fromJson matches keys by their position in options and records in a
 * bit mask which of the ten fields appeared. It then calls either the primary constructor or a
 * reflected constructor that takes the mask, cached in constructorRef. toJson writes the same ten
 * keys in the same order.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FileResumeDetailJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FileResumeDetail>() {
  /**
   * Key order here fixes the index that selectName returns, and index n must match both the when
   * branch and bit n of mask0, so inserting a key in the middle shifts all three.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "resume_attachment_id", "file_name", "file_url", "preview_pic_url", "status", "updated_at",
      "business_state", "business_state_version", "business_updated_at")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "fileName")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
      "updatedAt")

  @Volatile
  private var constructorRef: Constructor<FileResumeDetail>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("FileResumeDetail").append(')') }

  override fun fromJson(reader: JsonReader): FileResumeDetail {
    // The zero and null starting values are only placeholders: while a field's bit stays set, the
    // mask-taking constructor ignores the value passed for it and uses that parameter's default.
    var id: Int? = 0
    var resumeAttachmentId: Int? = 0
    var fileName: String? = null
    var fileUrl: String? = null
    var previewPicUrl: String? = null
    var status: Int? = 0
    var updatedAt: Long? = 0L
    var businessState: String? = null
    var businessStateVersion: Long? = 0L
    var businessUpdatedAt: Long? = 0L
    // Starts with all bits set, and each key read clears its own bit (id is bit 0,
    // business_updated_at is bit 9), so a bit still set marks an absent field.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null is rejected with a JsonDataException that names both the
          // property and the JSON key, rather than falling back to a default.
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }

        1 -> {
          resumeAttachmentId = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("resumeAttachmentId", "resume_attachment_id",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }

        2 -> {
          fileName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileName",
              "file_name", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }

        3 -> {
          fileUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileUrl",
              "file_url", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }

        4 -> {
          previewPicUrl = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("previewPicUrl", "preview_pic_url", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }

        5 -> {
          status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
              reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }

        6 -> {
          updatedAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updatedAt",
              "updated_at", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }

        7 -> {
          businessState = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("businessState", "business_state", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }

        8 -> {
          businessStateVersion = longAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("businessStateVersion", "business_state_version", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }

        9 -> {
          businessUpdatedAt = longAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("businessUpdatedAt", "business_updated_at", reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }

        -1 -> {
          // Unknown keys are consumed and ignored, so extra fields in the input don't fail
          // parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffc00 has the low ten bits clear, meaning every key was present; for example, a missing
    // status leaves bit 5 set, giving 0xfffffc20 and the reflective path.
    if (mask0 == 0xfffffc00.toInt()) {
      return FileResumeDetail(
        id = id!!,
        resumeAttachmentId = resumeAttachmentId!!,
        fileName = fileName!!,
        fileUrl = fileUrl!!,
        previewPicUrl = previewPicUrl!!,
        status = status!!,
        updatedAt = updatedAt!!,
        businessState = businessState!!,
        businessStateVersion = businessStateVersion!!,
        businessUpdatedAt = businessUpdatedAt!!,
      )
    }
    val localConstructor: Constructor<FileResumeDetail> = run {
      var localConstructor = constructorRef
      if (localConstructor == null) {
        // This is Kotlin's synthetic default-argument constructor: the ten field types, then the
        // Int mask and the marker class; the list must match the class's parameter order exactly,
        // or the lookup throws NoSuchMethodException.
        localConstructor = FileResumeDetail::class.java.getDeclaredConstructor(Int::class.java,
            Int::class.java, String::class.java, String::class.java, String::class.java,
            Int::class.java, Long::class.java, String::class.java, Long::class.java,
            Long::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      localConstructor
    }
    return localConstructor.newInstance(
      id,
      resumeAttachmentId,
      fileName,
      fileUrl,
      previewPicUrl,
      status,
      updatedAt,
      businessState,
      businessStateVersion,
      businessUpdatedAt,
      mask0,
      null,
    )
  }

  override fun toJson(writer: JsonWriter, value: FileResumeDetail?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written in options order, with no check for missing or default values.
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("resume_attachment_id")
    intAdapter.toJson(writer, value.resumeAttachmentId)
    writer.name("file_name")
    stringAdapter.toJson(writer, value.fileName)
    writer.name("file_url")
    stringAdapter.toJson(writer, value.fileUrl)
    writer.name("preview_pic_url")
    stringAdapter.toJson(writer, value.previewPicUrl)
    writer.name("status")
    intAdapter.toJson(writer, value.status)
    writer.name("updated_at")
    longAdapter.toJson(writer, value.updatedAt)
    writer.name("business_state")
    stringAdapter.toJson(writer, value.businessState)
    writer.name("business_state_version")
    longAdapter.toJson(writer, value.businessStateVersion)
    writer.name("business_updated_at")
    longAdapter.toJson(writer, value.businessUpdatedAt)
    writer.endObject()
  }
}
