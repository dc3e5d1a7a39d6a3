/*
 * Reads and writes KeywordTipItem as a JSON object with keys text and action. The action value
 * goes through whatever adapter the given Moshi supplies for SemanticAction. fromJson records
 * which of the two keys appeared in a bit mask. It calls the plain constructor when both keys
 * appeared and the cached default-argument constructor otherwise, while toJson always writes both
 * keys.
 */
package com.solnevan.talent.domain.common.messages.model

import com.solnevan.talent.domain.common.action.SemanticAction
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class KeywordTipItemJsonAdapter(moshi: Moshi) : JsonAdapter<KeywordTipItem>() {
  private val options: JsonReader.Options = JsonReader.Options.of("text", "action")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "text")

  private val nullableSemanticActionAdapter: JsonAdapter<SemanticAction?> =
      moshi.adapter(SemanticAction::class.java, emptySet(), "action")

  @Volatile
  private var constructorRef: Constructor<KeywordTipItem>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("KeywordTipItem").append(')')
    }

  override fun fromJson(reader: JsonReader): KeywordTipItem {
    var text: String? = null
    var action: SemanticAction? = null
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for text throws rather than falling back to the empty default.
          text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text",
              reader)
          mask = mask and 0x00000001.inv()
        }
        1 -> {
          // action may be null, so unlike text this branch accepts a JSON null and still counts
          // the key as present.
          action = nullableSemanticActionAdapter.fromJson(reader)
          mask = mask and 0x00000002.inv()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc has bits 0 and 1 clear, so it means both keys were present. An object holding
    // only action ends with mask 0xfffffffe, and text then takes the constructor default.
    if (mask == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return KeywordTipItem(
        text!!,
        action
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (unused params are null)
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          KeywordTipItem::class.java.getDeclaredConstructor(String::class.java,
              SemanticAction::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // text may be passed as null here because its bit is then still set, and the constructor
      // substitutes the default for it.
      return localConstructor.newInstance(
          text,
          action,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: KeywordTipItem?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("text")
    stringAdapter.toJson(writer, value.text)
    writer.name("action")
    nullableSemanticActionAdapter.toJson(writer, value.action)
    writer.endObject()
  }
}
