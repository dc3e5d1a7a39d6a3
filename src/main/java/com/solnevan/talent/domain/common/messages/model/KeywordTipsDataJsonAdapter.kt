/*
 * Reads and writes KeywordTipsData as a JSON object with a single list key, whose items go through
 * the Moshi adapter for KeywordTipItem. fromJson only notes whether that key was seen. It picks
 * the plain constructor if so and the cached default-argument constructor if not, while toJson
 * always writes the key, even when the list is null.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class KeywordTipsDataJsonAdapter(moshi: Moshi) : JsonAdapter<KeywordTipsData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("list")

  private val nullableListOfKeywordTipItemAdapter: JsonAdapter<List<KeywordTipItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, KeywordTipItem::class.java),
      emptySet(), "list")

  @Volatile
  private var constructorRef: Constructor<KeywordTipsData>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("KeywordTipsData").append(')')
    }

  override fun fromJson(reader: JsonReader): KeywordTipsData {
    var list: List<KeywordTipItem>? = null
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
          // A JSON null is accepted and kept, so an explicit null and a missing key both end with
          // list null but take different construction paths.
          list = nullableListOfKeywordTipItemAdapter.fromJson(reader)
          // With one parameter the mask is assigned outright instead of clearing bit 0, which
          // yields the same 0xfffffffe that the check below tests.
          mask = 0xfffffffe.toInt()
        }
      }
    }
    reader.endObject()
    if (mask == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return KeywordTipsData(
        list
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (unused params are null)
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          KeywordTipsData::class.java.getDeclaredConstructor(List::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // Reached only when list was absent: mask stays -1, so bit 0 is set and the constructor
      // substitutes its default for the null passed here.
      return localConstructor.newInstance(
          list,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: KeywordTipsData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("list")
    nullableListOfKeywordTipItemAdapter.toJson(writer, value.list)
    writer.endObject()
  }
}
