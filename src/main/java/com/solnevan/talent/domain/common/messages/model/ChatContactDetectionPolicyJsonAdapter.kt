/*
 * Converts ChatContactDetectionPolicy to and from JSON using four snake_case keys. Moshi supplies
 * a nullable String adapter for the three text fields and a nullable List<String> adapter for
 * prohibited_words. fromJson accepts a JSON null for any key and skips unknown keys. It tracks
 * present keys in a bit mask and then builds the object either directly or through a cached
 * reflective constructor. toJson writes all four keys back in a fixed order.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ChatContactDetectionPolicyJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ChatContactDetectionPolicy>() {
  /**
   * The list order gives selectName its indexes: 0 phone_regex, 1 sender_warning, 2
   * receiver_warning, 3 prohibited_words.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("phone_regex", "sender_warning",
      "receiver_warning", "prohibited_words")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "phoneRegex")

  /**
   * A parameterized List<String> type is needed so the list's elements are read as strings; a
   * plain List class would not carry the element type.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "prohibitedWords")

  @Volatile
  private var constructorRef: Constructor<ChatContactDetectionPolicy>? = null

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("ChatContactDetectionPolicy").append(')') }

  override fun fromJson(reader: JsonReader): ChatContactDetectionPolicy {
    var phoneRegex: String? = null
    var senderWarning: String? = null
    var receiverWarning: String? = null
    var prohibitedWords: List<String>? = null
    // Keys clear bits 0 to 3 in list order, so 0xfffffff0 means all four keys were seen.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          phoneRegex = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          senderWarning = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          receiverWarning = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          prohibitedWords = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every local starts as null and every default is null, so both branches yield the same field
    // values; only the way the object is built differs.
    if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ChatContactDetectionPolicy(
        phoneRegex = phoneRegex,
        senderWarning = senderWarning,
        receiverWarning = receiverWarning,
        prohibitedWords = prohibitedWords
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ChatContactDetectionPolicy> = this.constructorRef ?:
          ChatContactDetectionPolicy::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask tells the constructor which arguments to replace with their null defaults, and
      // the final null fills the marker parameter.
      return localConstructor.newInstance(
        phoneRegex,
        senderWarning,
        receiverWarning,
        prohibitedWords,
        mask0,
        null
      )
    }
  }

  /**
   * Null fields are handed to the nullable adapters rather than left out, so every key is always
   * written.
   */
  override fun toJson(writer: JsonWriter, value_: ChatContactDetectionPolicy?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("phone_regex")
    nullableStringAdapter.toJson(writer, value_.phoneRegex)
    writer.name("sender_warning")
    nullableStringAdapter.toJson(writer, value_.senderWarning)
    writer.name("receiver_warning")
    nullableStringAdapter.toJson(writer, value_.receiverWarning)
    writer.name("prohibited_words")
    nullableListOfStringAdapter.toJson(writer, value_.prohibitedWords)
    writer.endObject()
  }
}
