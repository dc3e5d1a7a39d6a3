/*
 * Converts VerifyResultAction to and from JSON for Moshi, using the same bitmask scheme as
 * VerifyProgressJsonAdapter. Each key that is read clears its bit in mask0. If all three keys
 * appear, the primary constructor is called; otherwise the cached default-argument constructor
 * fills absent fields with their empty-string defaults. toJson always writes all three keys.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VerifyResultActionJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<VerifyResultAction>() {
  /**
   * Indices 0, 1 and 2 returned by selectName map to name, color and bgcolor, in this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "color", "bgcolor")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  @Volatile
  private var constructorRef: Constructor<VerifyResultAction>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("VerifyResultAction").append(')') }

  override fun fromJson(reader: JsonReader): VerifyResultAction {
    var name: String? = null
    var color: String? = null
    var bgColor: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // All three properties are non-null, so an explicit JSON null for any key throws a
          // JsonDataException rather than falling back to the empty default.
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          color = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("color", "color",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          bgColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bgColor", "bgcolor",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 means bits 0 to 2 were all cleared. Example: a body with only name leaves mask0
    // at 0xfffffffe, so bits 1 and 2 make color and bgColor take their empty-string defaults, and
    // the null locals passed for them are ignored.
    if (mask0 == 0xfffffff8.toInt()) {
        return VerifyResultAction(
          name = name!!,
          color = color!!,
          bgColor = bgColor!!
        )
    }
    // The synthetic constructor takes the three strings, the mask and a DefaultConstructorMarker;
    // it is found once by reflection and kept in constructorRef.
    @Suppress("DEPRECATION")
    val localConstructor: Constructor<VerifyResultAction> = this.constructorRef ?:
        VerifyResultAction::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
    return localConstructor.newInstance(
        name,
        color,
        bgColor,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: VerifyResultAction?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("color")
    stringAdapter.toJson(writer, value.color)
    writer.name("bgcolor")
    stringAdapter.toJson(writer, value.bgColor)
    writer.endObject()
  }
}
