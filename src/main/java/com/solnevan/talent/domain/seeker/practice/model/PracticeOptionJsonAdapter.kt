/*
 * Converts PracticeOption to and from a JSON object with the keys option_key and option_content,
 * using one String adapter for both. fromJson reads the object once and keeps a bitmask of which
 * keys appeared. If both keys appeared, it calls the primary constructor; otherwise it calls the
 * Kotlin defaults constructor, found by reflection and cached, so missing keys take the data class
 * defaults. toJson always writes both keys.
 */
package com.solnevan.talent.domain.seeker.practice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [PracticeOption].
 */
class PracticeOptionJsonAdapter(moshi: Moshi) : JsonAdapter<PracticeOption>() {
  /**
   * selectName returns the index of a name in this list, so the order must match the when branches
   * 0 and 1 and the bits 1 and 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("option_key", "option_content")

  private val stringAdapter: JsonAdapter<String> =
    moshi.adapter(String::class.java, emptySet(), "optionKey")

  /**
   * Holds the reflected defaults constructor after its first lookup so later parses skip
   * reflection.
   */
  @Volatile
  private var constructorRef: Constructor<PracticeOption>? = null

  override fun fromJson(reader: JsonReader): PracticeOption {
    var optionKey: String? = null
    var optionContent: String? = null
    // Each cleared bit marks a field present in the JSON; set bits fall back to defaults.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws here, while an absent key only leaves its bit set and
          // falls back to the default.
          optionKey = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("optionKey", "option_key", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          optionContent = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("optionContent", "option_content", reader)
          mask0 = mask0 and 2.inv()
        }
        -1 -> {
          // Keys outside options give -1 and are skipped with their values.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // -4 is -1 with bits 0 and 1 cleared, meaning both keys were read.
    if (mask0 == -4) {
      return PracticeOption(
        optionKey = optionKey as String,
        optionContent = optionContent as String
      )
    }
    val localConstructor: Constructor<PracticeOption> = this.constructorRef
      ?: PracticeOption::class.java.getDeclaredConstructor(
        String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also { this.constructorRef = it }
    // The arguments are the fields, the mask and a null marker; if only option_key was present,
    // the mask is -3 and optionContent becomes "".
    return localConstructor.newInstance(optionKey, optionContent, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: PracticeOption?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("option_key")
    stringAdapter.toJson(writer, value.optionKey)
    writer.name("option_content")
    stringAdapter.toJson(writer, value.optionContent)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(PracticeOption)"
}
