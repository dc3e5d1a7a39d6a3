/*
 * Converts CandidateTag to and from JSON using the six snake_case keys. Moshi supplies one Int
 * adapter, shared by the five Int fields, and a non-null String adapter for tag_name. fromJson
 * reads keys in any order and skips unknown ones. It clears one mask bit per key found, then
 * either calls the constructor directly or, when a key was missing, uses a cached reflective
 * constructor that fills the gaps from CandidateTag's defaults. toJson always writes every field.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CandidateTagJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CandidateTag>() {
  /**
   * selectName returns each key's position in this list (0 for id through 5 for status), and those
   * positions match the when branches and mask bits below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "company_id", "tag_name",
      "tag_type", "use_count", "status")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "tagName")

  @Volatile
  private var constructorRef: Constructor<CandidateTag>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("CandidateTag").append(')') }

  override fun fromJson(reader: JsonReader): CandidateTag {
    // These zeros are only placeholders; a missing key leaves its bit set, so the class default is
    // used instead. That default is 1 for tagType and status.
    var id: Int? = 0
    var companyId: Int? = 0
    // Stays null if tag_name is absent; the cast to String below runs only when every bit is
    // cleared, which means tag_name was read.
    var tagName: String? = null
    var tagType: Int? = 0
    var useCount: Int? = 0
    var status: Int? = 0
    // Bits 0 to 5 follow the key order, and all six being cleared gives 0xffffffc0.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // id was declared primitive and cannot be null.
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // companyId was declared primitive and cannot be null.
          companyId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("companyId",
              "company_id", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // tagName was declared non-null and cannot be null.
          tagName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tagName",
              "tag_name", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // tagType was declared primitive and cannot be null.
          tagType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tagType", "tag_type",
              reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // useCount was declared primitive and cannot be null.
          useCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("useCount",
              "use_count", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          // status was declared primitive and cannot be null.
          status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
              reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xffffffc0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return CandidateTag(
        id = id as Int,
        companyId = companyId as Int,
        tagName = tagName as String,
        tagType = tagType as Int,
        useCount = useCount as Int,
        status = status as Int
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<CandidateTag> = this.constructorRef ?:
          CandidateTag::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Example: {"id":5,"tag_name":"x"} clears bits 0 and 2, which gives mask 0xfffffffa. This
      // leaves companyId 0, tagType 1, useCount 0 and status 1 to come from the defaults.
      return localConstructor.newInstance(
        id,
        companyId,
        tagName,
        tagType,
        useCount,
        status,
        mask0,
        null
      )
    }
  }

  /**
   * Writes all six keys in a fixed order even when a field still holds its default, so the output
   * always carries every key.
   */
  override fun toJson(writer: JsonWriter, value_: CandidateTag?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("company_id")
    intAdapter.toJson(writer, value_.companyId)
    writer.name("tag_name")
    stringAdapter.toJson(writer, value_.tagName)
    writer.name("tag_type")
    intAdapter.toJson(writer, value_.tagType)
    writer.name("use_count")
    intAdapter.toJson(writer, value_.useCount)
    writer.name("status")
    intAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}
