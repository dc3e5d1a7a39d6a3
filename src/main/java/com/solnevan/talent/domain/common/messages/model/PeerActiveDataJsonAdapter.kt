/*
 * Reads and writes PeerActiveData as a JSON object with four optional string keys through Moshi.
 * fromJson maps each known key to a property via options, records which keys appeared in a bit
 * mask and skips unknown keys. It then builds the value with either the plain constructor or the
 * default-filling one. toJson writes all four keys back in the same order.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class PeerActiveDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PeerActiveData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title",
      "background_color",
      "text_color",
      "border_color")

  /**
   * One nullable string adapter serves all four properties, so JSON null is accepted for any of
   * them.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "title")

  @Volatile
  private var constructorRef: Constructor<PeerActiveData>? = null

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("PeerActiveData").append(')') }

  public override fun fromJson(reader: JsonReader): PeerActiveData {
    var title: String? = null
    var backgroundColor: String? = null
    var textColor: String? = null
    var borderColor: String? = null
    // Bit i is cleared when key i, in options order, is read, so bits still set after the loop
    // mark absent keys.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            title = nullableStringAdapter.fromJson(reader)
            mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
            backgroundColor = nullableStringAdapter.fromJson(reader)
            mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
            textColor = nullableStringAdapter.fromJson(reader)
            mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
            borderColor = nullableStringAdapter.fromJson(reader)
            mask = mask and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff0 means bits 0 to 3 are all cleared. A key present with value null still clears its
    // bit, so null and absent differ only in which constructor runs.
    if (mask == 0xfffffff0.toInt()) {
      // Every property was present, so the primary constructor can be called directly.
      return PeerActiveData(
          title = title,
          backgroundColor = backgroundColor,
          textColor = textColor,
          borderColor = borderColor,
      )
    } else {
      // Missing properties fall back to their defaults through the synthetic constructor.
      val localConstructor: Constructor<PeerActiveData> = this.constructorRef ?:
          PeerActiveData::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Example: if only title and text_color are present, bits 0 and 2 are cleared, giving mask
      // 0xfffffffa, so backgroundColor and borderColor take their declared null defaults.
      return localConstructor.newInstance(
          title,
          backgroundColor,
          textColor,
          borderColor,
          mask,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Rejects a null value. All four keys are always written, and each value goes through the
   * nullable string adapter.
   */
  public override fun toJson(writer: JsonWriter, value_: PeerActiveData?) {
     if (value_ == null) {
         throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }

    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("background_color")
    nullableStringAdapter.toJson(writer, value_.backgroundColor)
    writer.name("text_color")
    nullableStringAdapter.toJson(writer, value_.textColor)
    writer.name("border_color")
    nullableStringAdapter.toJson(writer, value_.borderColor)
    writer.endObject()
  }
}
