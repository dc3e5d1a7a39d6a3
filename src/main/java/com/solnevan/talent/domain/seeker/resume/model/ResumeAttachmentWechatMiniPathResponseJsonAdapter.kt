/*
 * Converts ResumeAttachmentWechatMiniPathResponse to and from JSON using its single "path" key and
 * Moshi's String adapter. fromJson clears bit 0 of mask0 when "path" is read, rejects an explicit
 * null, and skips unknown keys. If "path" was present, the normal constructor is called. If it was
 * missing, a reflective default-argument constructor, looked up once and cached in constructorRef,
 * fills in the declared default.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
class ResumeAttachmentWechatMiniPathResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResumeAttachmentWechatMiniPathResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("path")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "path")

  @Volatile
  private var constructorRef: Constructor<ResumeAttachmentWechatMiniPathResponse>? = null

  override fun toString(): String = buildString(60) {
      append("GeneratedJsonAdapter(").append("ResumeAttachmentWechatMiniPathResponse")
          .append(')')
    }

  override fun fromJson(reader: JsonReader): ResumeAttachmentWechatMiniPathResponse {
    var path: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // path
          path = stringAdapter.fromJson(reader)
          if (path == null) {
              // An explicit "path": null throws here, because the property is non-null. Only an
              // absent key reaches the default value.
              throw Util.unexpectedNull("path", "path", reader)
          }
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reaching this branch means "path" was read at least once, so path is non-null and the !!
    // cannot throw.
    if (mask0 == 0xfffffffe.toInt()) {
      return ResumeAttachmentWechatMiniPathResponse(
        path = path!!
      )
    }
    var localConstructor: Constructor<ResumeAttachmentWechatMiniPathResponse>? = constructorRef
    if (localConstructor == null) {
      // The constructor is looked up with the String parameter, an int mask, and the marker type;
      // its signature must match the data class constructor.
      localConstructor =
          ResumeAttachmentWechatMiniPathResponse::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructor
    }
    val result = localConstructor.newInstance(
        path,
        mask0,
        null
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value_: ResumeAttachmentWechatMiniPathResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("path")
    // The path is always written, even when it holds the default value.
    stringAdapter.toJson(writer, value_.path)
    writer.endObject()
  }
}
