/*
 * Converts SemanticActionPrompt to and from a JSON object with four string keys. The selectName
 * index picks the field, each read clears that index's bit in a presence mask, and unknown keys
 * are skipped along with their values. When all four keys were seen, the constructor is called
 * directly. Otherwise a cached reflective constructor fills each missing property with its null
 * default.
 */
package com.solnevan.talent.domain.common.action

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SemanticActionPromptJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SemanticActionPrompt>() {
  /**
   * Indices 0 to 3 here are also the mask bits in fromJson, so this order must stay in step with
   * the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "message",
      "confirm_title", "cancel_title")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  @Volatile
  private var constructorRef: Constructor<SemanticActionPrompt>? = null

  override fun toString(): String = "GeneratedJsonAdapter(SemanticActionPrompt)"

  override fun fromJson(reader: JsonReader): SemanticActionPrompt {
    var title: String? = null
    var message: String? = null
    var confirmTitle: String? = null
    var cancelTitle: String? = null
    // Every bit starts set, meaning absent. Reading a key clears its bit even when its value is
    // JSON null.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          confirmTitle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          cancelTitle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff0 is -1 with bits 0 to 3 cleared, meaning all four keys were read. For example, a
    // body with only title gives 0xfffffffe, so the defaulting path runs and the other three
    // properties stay null.
    return if (mask0 == 0xfffffff0.toInt()) {
      SemanticActionPrompt(
          title = title,
          message = message,
          confirmTitle = confirmTitle,
          cancelTitle = cancelTitle
      )
    } else {
      // Kotlin's default-argument constructor takes the four values, the mask and a marker, and
      // uses the default for each property whose bit is still set. It is found once and reused.
      val localConstructor: Constructor<SemanticActionPrompt> = this.constructorRef ?:
          SemanticActionPrompt::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          title,
          message,
          confirmTitle,
          cancelTitle,
          mask0,
          null
      )
    }
  }

  /**
   * Emits all four keys in a fixed order. A null prompt throws, but null properties are passed to
   * the string adapter.
   */
  override fun toJson(writer: JsonWriter, `value`: SemanticActionPrompt?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, `value`.title)
    writer.name("message")
    nullableStringAdapter.toJson(writer, `value`.message)
    writer.name("confirm_title")
    nullableStringAdapter.toJson(writer, `value`.confirmTitle)
    writer.name("cancel_title")
    nullableStringAdapter.toJson(writer, `value`.cancelTitle)
    writer.endObject()
  }
}
