/*
 * Converts PracticePaperListData to and from JSON with Moshi, using the keys list, total, page and
 * page_size. fromJson reads each known key into a local and clears that field's bit in mask0. If
 * all four keys were read, it calls the constructor directly. Otherwise it calls the defaults
 * constructor through reflection, passing the mask so that fields still marked take their declared
 * defaults. That constructor is looked up once and cached in constructorRef. toJson always writes
 * all four keys.
 */
package com.solnevan.talent.domain.seeker.practice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PracticePaperListDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PracticePaperListData>() {
  /**
   * The order here sets the index selectName returns: 0 list, 1 total, 2 page, 3 page_size, and -1
   * for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("list", "total", "page",
      "page_size")

  private val listOfPracticePaperAdapter: JsonAdapter<List<PracticePaper>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PracticePaper::class.java),
      emptySet(), "list")

  /**
   * A single Int adapter serves total, page and page_size.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "total")

  /**
   * Volatile so other threads see the cached constructor; a race between threads only repeats the
   * lookup.
   */
  @Volatile
  private var constructorRef: Constructor<PracticePaperListData>? = null

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("PracticePaperListData").append(')') }

  override fun fromJson(reader: JsonReader): PracticePaperListData {
    var result0: List<PracticePaper>? = null
    // These start at 0 rather than null because the reflective call unboxes them into primitive
    // parameters. An unread slot's value is ignored, since its mask bit selects the default.
    var result1: Int? = 0
    var result2: Int? = 0
    var result3: Int? = 0
    // Starts with all bits set, and each key read clears one bit: list bit 0, total bit 1, page
    // bit 2, page_size bit 3. For example, reading only list and page leaves 0xfffffffa.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null fails here, naming both the property and the JSON key.
          result0 = listOfPracticePaperAdapter.fromJson(reader) ?: throw Util.unexpectedNull("list",
              "list", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          result1 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          result2 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("page", "page", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          result3 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pageSize",
              "page_size", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip.
          reader.skipName()
          // Skipping both the name and the value leaves the reader at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff0 means all four low bits are cleared, so every key was read and the !! casts
    // cannot fail.
    return if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      PracticePaperListData(
        list = result0!!,
        total = result1!!,
        page = result2!!,
        pageSize = result3!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val constructor = this.constructorRef ?:
          PracticePaperListData::class.java.getDeclaredConstructor(List::class.java,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Arguments follow the lookup signature: the four fields, then the mask, then null for the
      // marker parameter.
      constructor.newInstance(
          result0,
          result1,
          result2,
          result3,
          mask0,
          null
      )
    }
  }

  /**
   * Null values are rejected here; a nullSafe wrapper is needed to write them.
   */
  override fun toJson(writer: JsonWriter, value_: PracticePaperListData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes the same keys fromJson reads, so its output reads back into an equal object.
    writer.beginObject()
    writer.name("list")
    listOfPracticePaperAdapter.toJson(writer, value_.list)
    writer.name("total")
    intAdapter.toJson(writer, value_.total)
    writer.name("page")
    intAdapter.toJson(writer, value_.page)
    writer.name("page_size")
    intAdapter.toJson(writer, value_.pageSize)
    writer.endObject()
  }
}
