/*
 * Reads and writes ResumeIncrementItem as a JSON object keyed by the six snake_case names.
 * fromJson records which names appeared in a bit mask and then picks a constructor. If all six
 * were present, it calls the primary constructor. Otherwise it uses the defaults-aware
 * constructor, which it looks up reflectively once and caches. toJson writes the same six names in
 * a fixed order.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ResumeIncrementItemJsonAdapter(moshi: Moshi) : JsonAdapter<ResumeIncrementItem>() {
  /**
   * The order of these names fixes the index that selectName returns, so cases 0 to 5 in fromJson
   * must keep matching it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "content", "type",
      "jump_url", "img_url", "right_title")

  /**
   * One nullable-string adapter serves all six properties, since they share the same type.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  @Volatile
  private var constructorRef: Constructor<ResumeIncrementItem>? = null

  /**
   * The capacity of 41 equals the length of the text built below.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ResumeIncrementItem").append(')') }

  override fun fromJson(reader: JsonReader): ResumeIncrementItem {
    var title: String? = null
    var content: String? = null
    var type: String? = null
    var jumpUrl: String? = null
    var imgUrl: String? = null
    var rightTitle: String? = null
    // Bit n stays set while the property at index n has not been seen; starting from -1 marks all
    // of them as missing.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Even an explicit JSON null clears the bit, so the parsed null is passed to the
          // constructor rather than the property's default.
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          content = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 or 2.inv())
        }
        2 -> {
          type = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 or 4.inv())
        }
        3 -> {
          jumpUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 or 8.inv())
        }
        4 -> {
          imgUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          rightTitle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown names are skipped together with their values, so extra keys from the server do
          // not fail parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffc0 is -1 with the low six bits cleared, meaning every one of the six names appeared.
    if (mask0 == 0xffffffc0.toInt()) {
      return ResumeIncrementItem(
        title = title,
        content = content,
        type = type,
        jumpUrl = jumpUrl,
        imgUrl = imgUrl,
        rightTitle = rightTitle,
      )
    } else {
      // Example: if only title and type arrived, mask0 is 0xfffffffa. Bits 1, 3, 4 and 5 are still
      // set, so the constructor applies defaults to content, jumpUrl, imgUrl and rightTitle.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ResumeIncrementItem> = this.constructorRef ?:
          ResumeIncrementItem::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          // If two threads arrive here before the cache is filled, each may do the lookup and
          // store its result.
          this.constructorRef = it }
      return localConstructor.newInstance(
          /* title = */ title,
          /* content = */ content,
          /* type = */ type,
          /* jumpUrl = */ jumpUrl,
          /* imgUrl = */ imgUrl,
          /* rightTitle = */ rightTitle,
          /* mask0 = */ mask0,
          /* DefaultConstructorMarker = */ null
      )
    }
  }

  /**
   * A null item throws. Null fields are handed to the string adapter, and the writer's
   * serializeNulls setting decides whether they are emitted.
   */
  override fun toJson(writer: JsonWriter, value_: ResumeIncrementItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("content")
    nullableStringAdapter.toJson(writer, value_.content)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("jump_url")
    nullableStringAdapter.toJson(writer, value_.jumpUrl)
    writer.name("img_url")
    nullableStringAdapter.toJson(writer, value_.imgUrl)
    writer.name("right_title")
    nullableStringAdapter.toJson(writer, value_.rightTitle)
    writer.endObject()
  }
}
