/*
 * Moshi adapter for GreetingSetting that reads template_id and is_enabled through one shared Int
 * adapter. Each key present clears a bit in mask0. The primary constructor is used when both keys
 * appear; otherwise a reflected default-argument constructor, cached in constructorRef, fills in
 * the missing ones.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GreetingSettingJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GreetingSetting>() {
  private val options: JsonReader.Options = JsonReader.Options.of("template_id", "is_enabled")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
      "templateId")

  @Volatile
  private var constructorRef: Constructor<GreetingSetting>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("GreetingSetting").append(')') }

  override fun fromJson(reader: JsonReader): GreetingSetting {
    var templateId: Int? = 0
    // The placeholder 0 differs from the declared default of 1; it is discarded only because bit 1
    // stays set when is_enabled is missing.
    var isEnabled: Int? = 0
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          templateId = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("templateId", "template_id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }

        1 -> {
          // A JSON null here throws a JsonDataException instead of defaulting to 1.
          isEnabled = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isEnabled",
              "is_enabled", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: input with only template_id set to 5 clears just bit 0, giving 0xfffffffe, so the
    // reflective constructor runs with bit 1 set and isEnabled becomes 1, not the placeholder 0.
    if (mask0 == 0xfffffffc.toInt()) {
      return GreetingSetting(
        templateId = templateId!!,
        isEnabled = isEnabled!!,
      )
    }
    val localConstructor: Constructor<GreetingSetting> = run {
      var localConstructor = constructorRef
      if (localConstructor == null) {
        localConstructor = GreetingSetting::class.java.getDeclaredConstructor(Int::class.java,
            Int::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      localConstructor
    }
    return localConstructor.newInstance(
      templateId,
      isEnabled,
      mask0,
      null,
    )
  }

  override fun toJson(writer: JsonWriter, value: GreetingSetting?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Both keys are written for every non-null value, including when they hold their defaults.
    writer.beginObject()
    writer.name("template_id")
    intAdapter.toJson(writer, value.templateId)
    writer.name("is_enabled")
    intAdapter.toJson(writer, value.isEnabled)
    writer.endObject()
  }
}
