/*
 * Reads and writes ActiveStatusData as a JSON object with four string keys, all through one shared
 * String adapter. fromJson records in a bit mask which keys appeared, rejects an explicit JSON
 * null for any of them, and skips unknown keys along with their values. When all four keys appear,
 * it calls the constructor directly. Otherwise it passes the mask to a defaults-aware constructor,
 * found by reflection and cached for later calls.
 */
package com.solnevan.talent.domain.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ActiveStatusDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ActiveStatusData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "background_color",
      "text_color", "border_color")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  @Volatile
  private var constructorRef: Constructor<ActiveStatusData>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ActiveStatusData").append(')') }

  public override fun fromJson(reader: JsonReader): ActiveStatusData? {
    var title: String? = null
    var backgroundColor: String? = null
    var textColor: String? = null
    var borderColor: String? = null
    // Each of the four low bits stands for one field in declaration order. A key seen twice
    // overwrites its value and clears the same bit again.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A present key with a null value throws here instead of falling back to the
          // empty-string default.
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          backgroundColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("backgroundColor", "background_color", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          textColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("textColor",
              "text_color", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          borderColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("borderColor",
              "border_color", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: if only title and text_color are present, -1 & ~1 & ~4 gives 0xfffffffa, not
    // 0xfffffff0. The reflective path then runs with bits 1 and 3 still set, so backgroundColor
    // and borderColor take their empty defaults.
    if (mask0 == 0xfffffff0.toInt()) {
      return ActiveStatusData(
        title = title!!,
        backgroundColor = backgroundColor!!,
        textColor = textColor!!,
        borderColor = borderColor!!,
      )
    } else {
      // The lookup needs the four String parameters, then the int mask, then the marker type, in
      // that order; the trailing null passed to newInstance fills the marker slot.
      val localConstructor: Constructor<ActiveStatusData> = this.constructorRef ?:
          ActiveStatusData::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
          title,
          backgroundColor,
          textColor,
          borderColor,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: ActiveStatusData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("background_color")
    stringAdapter.toJson(writer, value_.backgroundColor)
    writer.name("text_color")
    stringAdapter.toJson(writer, value_.textColor)
    writer.name("border_color")
    stringAdapter.toJson(writer, value_.borderColor)
    writer.endObject()
  }
}
