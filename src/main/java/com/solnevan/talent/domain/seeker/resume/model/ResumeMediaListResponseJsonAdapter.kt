/*
 * Reads and writes ResumeMediaListResponse as JSON with Moshi. fromJson walks the object's keys
 * and hands the "list" value to a nested adapter for List<ResumeMediaItem>. It also records in a
 * bit mask which properties were present, and that mask chooses between the plain constructor and
 * the Kotlin constructor that fills in defaults. toJson writes the single key back in a fixed
 * shape.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

@Suppress("unused")
public  class ResumeMediaListResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ResumeMediaListResponse>() {
  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("ResumeMediaListResponse").append(')') }

  private val options: JsonReader.Options = JsonReader.Options.of("list")

  private val nullableListOfResumeMediaItemAdapter: JsonAdapter<List<ResumeMediaItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ResumeMediaItem::class.java), emptySet(), "list")

  @Volatile
  private var constructorRef: Constructor<ResumeMediaListResponse>? = null

  @Throws(IOException::class)
  public override fun fromJson(reader: JsonReader): ResumeMediaListResponse {
    var list: List<ResumeMediaItem>? = null
    // Every bit starts set, and a cleared bit means that property was read from the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          list = nullableListOfResumeMediaItemAdapter.fromJson(reader)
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
    // 0xfffffffe is -1 with bit 0 cleared, so "list" was present and no default is needed. If the
    // key is absent, mask0 stays -1 and the else branch runs.
    return if (mask0 == 0xfffffffe.toInt()) {
      ResumeMediaListResponse(
        list = list
      )
    } else {
      // The reflected constructor is looked up once and cached in a volatile field. The mask tells
      // Kotlin which parameters take their default values.
      val localConstructor: Constructor<ResumeMediaListResponse> = this.constructorRef ?:
          ResumeMediaListResponse::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      localConstructor.newInstance(
          list,
          mask0,
          null
      )
    }
  }

  @Throws(IOException::class)
  public override fun toJson(writer: JsonWriter, `value`: ResumeMediaListResponse?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("list")
    nullableListOfResumeMediaItemAdapter.toJson(writer, `value`.list)
    writer.endObject()
  }
}
