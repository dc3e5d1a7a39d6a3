/*
 * Converts PublishPostResult to and from a JSON object with one optional "post_id" number. Reading
 * walks the object's names and hands a matched value to a nullable Int adapter. It skips any other
 * name and records in a bit mask which constructor parameters were seen. The mask then picks
 * either the plain constructor or a cached reflective one that fills in defaults. Writing always
 * emits the single name through the same Int adapter.
 */
package com.solnevan.talent.domain.common.community.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class PublishPostResultJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PublishPostResult>() {
  private val options: JsonReader.Options = JsonReader.Options.of("post_id")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "postId")

  @Volatile
  private var constructorRef: Constructor<PublishPostResult>? = null

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("PublishPostResult").append(')') }

  @Suppress("DEPRECATION", "UNCHECKED_CAST")
  public override fun fromJson(reader: JsonReader): PublishPostResult {
    var postId: Int? = null
    // Bit 0 stands for postId; starting at -1 means every bit is set, so nothing has been read
    // yet.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          postId = nullableIntAdapter.fromJson(reader)
          // Clearing bit 0 marks postId as supplied even when the JSON value was null, so an
          // explicit null and a missing key both end as a null postId.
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
      // All parameters with defaults are set, invoke the constructor directly
      return PublishPostResult(
        postId = postId,
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<PublishPostResult> = this.constructorRef ?:
          PublishPostResult::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
          postId,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: PublishPostResult?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("post_id")
    nullableIntAdapter.toJson(writer, value_.postId)
    writer.endObject()
  }
}
