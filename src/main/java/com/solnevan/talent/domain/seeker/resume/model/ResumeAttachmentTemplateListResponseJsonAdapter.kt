/*
 * Converts ResumeAttachmentTemplateListResponse to and from JSON using its single "list" key,
 * whose value is decoded through a Moshi adapter for List<ResumeAttachmentTemplateItem>. fromJson
 * records in mask0 whether the key appeared. If it did, the value, even null, goes straight to the
 * constructor. If not, the cached reflective default-argument constructor supplies the declared
 * default. toJson always writes the "list" key.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
class ResumeAttachmentTemplateListResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResumeAttachmentTemplateListResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("list")

  /**
   * Types.newParameterizedType builds the List<ResumeAttachmentTemplateItem> type, so Moshi
   * decodes each element with the adapter it finds for ResumeAttachmentTemplateItem.
   */
  private val nullableListOfResumeAttachmentTemplateItemAdapter:
      JsonAdapter<List<ResumeAttachmentTemplateItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ResumeAttachmentTemplateItem::class.java), emptySet(), "list")

  @Volatile
  private var constructorRef: Constructor<ResumeAttachmentTemplateListResponse>? = null

  override fun toString(): String = buildString(58) {
      append("GeneratedJsonAdapter(").append("ResumeAttachmentTemplateListResponse")
          .append(')')
    }

  override fun fromJson(reader: JsonReader): ResumeAttachmentTemplateListResponse {
    var list: List<ResumeAttachmentTemplateItem>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // list
          list = nullableListOfResumeAttachmentTemplateItemAdapter.fromJson(reader)
          // 0xfffffffe.toInt() is -2, meaning only bit 0 is cleared. No null check is made here
          // because list is nullable, so "list": null is accepted as is.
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
    if (mask0 == 0xfffffffe.toInt()) {
      return ResumeAttachmentTemplateListResponse(
        list = list
      )
    }
    var localConstructor: Constructor<ResumeAttachmentTemplateListResponse>? = constructorRef
    if (localConstructor == null) {
      // The only time this runs is when "list" was absent, so mask0 is still -1 and the
      // constructor fills list from its default.
      localConstructor = ResumeAttachmentTemplateListResponse::class.java.getDeclaredConstructor(
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructor
    }
    val result = localConstructor.newInstance(
        list,
        mask0,
        null
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value_: ResumeAttachmentTemplateListResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("list")
    // A null list is handed to the list adapter unchanged.
    nullableListOfResumeAttachmentTemplateItemAdapter.toJson(writer, value_.list)
    writer.endObject()
  }
}
