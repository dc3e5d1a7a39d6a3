/*
 * Converts a chat prohibited-word item between JSON and ChatProhibitedLexiconItem with Moshi,
 * reading the keys id, title, word, content and message through one shared nullable String
 * adapter. fromJson clears one bit of mask0 for each key it sees. After the object closes, it
 * calls the primary constructor when all five keys were present, and otherwise a cached
 * default-argument constructor that fills the missing fields from their declared defaults. toJson
 * writes the same five keys in that order.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ChatProhibitedLexiconItemJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ChatProhibitedLexiconItem>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "word", "content",
      "message")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  /**
   * Set on the first fromJson call that finds a key missing, and reused after that.
   */
  @Volatile
  private var constructorRef: Constructor<ChatProhibitedLexiconItem>? = null

  /**
   * 47 is 21 prefix characters, plus 25 for the class name, plus 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("ChatProhibitedLexiconItem").append(')')
    }

  override fun fromJson(reader: JsonReader): ChatProhibitedLexiconItem? {
    var id: String? = null
    var title: String? = null
    var word: String? = null
    var content: String? = null
    var message: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // The index matches the key's position in options, so bits 0 to 4 stand for id through
      // message.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          word = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          content = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 means bits 0 to 4 are all cleared. Example: an object with only id and word ends
    // with mask 0xfffffffa, bits 1, 3 and 4 still set, so the constructor path gives title,
    // content and message their default of null.
    if (mask0 == 0xffffffe0.toInt()) {
      return ChatProhibitedLexiconItem(
        id = id,
        title = title,
        word = word,
        content = content,
        message = message,
      )
    }
    val localConstructor: Constructor<ChatProhibitedLexiconItem> = this.constructorRef ?:
        ChatProhibitedLexiconItem::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
    return localConstructor.newInstance(
      id,
      title,
      word,
      content,
      message,
      mask0,
      null
    )
  }

  /**
   * Throws on a null item rather than writing a JSON null. Every field is written, and null fields
   * follow the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: ChatProhibitedLexiconItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("word")
    nullableStringAdapter.toJson(writer, value_.word)
    writer.name("content")
    nullableStringAdapter.toJson(writer, value_.content)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}
