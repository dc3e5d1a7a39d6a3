/*
 * Converts ResumeAttachmentListResponse to and from a JSON object whose only recognised key is
 * "list", and skips any other key. fromJson records in mask0 whether "list" was seen. If it was,
 * the object is built with the plain constructor. If not, a reflective defaults constructor is
 * used, looked up once and cached in constructorRef. toJson always writes the "list" name before
 * handing the value to the shared list adapter.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ResumeAttachmentListResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ResumeAttachmentListResponse>() {
  /**
   * selectName returns 0 only for "list" and -1 for any other name, and the when below branches on
   * those two values.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("list")

  /**
   * JSON null decodes to a null list here and is kept as is, so a null list still counts as read.
   */
  private val nullableListOfResumeAttachmentItemAdapter:
      JsonAdapter<List<ResumeAttachmentItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ResumeAttachmentItem::class.java), emptySet(), "list")

  @Volatile
  private var constructorRef: Constructor<ResumeAttachmentListResponse>? = null

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("ResumeAttachmentListResponse").append(')') }

  override fun fromJson(reader: JsonReader): ResumeAttachmentListResponse {
    var list: List<ResumeAttachmentItem>? = null
    // Starts with every bit set, and reading "list" clears bit 0. A set bit tells the defaults
    // constructor to use the declared default for that parameter, so {} leaves -1 and list gets
    // its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          list = nullableListOfResumeAttachmentItemAdapter.fromJson(reader)
          // Clear bit 0: "list" was read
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
    // Matches only when bit 0 was cleared, meaning "list" appeared, even as null.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults were read
      @Suppress("UNCHECKED_CAST")
      return ResumeAttachmentListResponse(
          list = list
      )
    }
    // Missing values are filled in by the synthetic defaults constructor, driven by the mask
    val localConstructor: Constructor<ResumeAttachmentListResponse> =
        this.constructorRef ?: ResumeAttachmentListResponse::class.java.getDeclaredConstructor(
        List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.constructorRef = it }
    // The trailing null fills the marker parameter that only distinguishes this constructor's
    // signature.
    return localConstructor.newInstance(
        list,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: ResumeAttachmentListResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("list")
    nullableListOfResumeAttachmentItemAdapter.toJson(writer, value_.list)
    writer.endObject()
  }
}
