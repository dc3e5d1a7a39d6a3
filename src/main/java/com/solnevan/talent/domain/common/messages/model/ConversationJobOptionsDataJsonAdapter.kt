/*
 * Converts ConversationJobOptionsData to and from a JSON object with three keys using Moshi.
 * fromJson reads both job lists through one List<ConversationJobOption> adapter and the message
 * through a String? adapter. It records present keys as cleared bits 0 to 2 of mask0 and then
 * picks the direct or the defaults-aware constructor. toJson writes the same three keys in table
 * order.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConversationJobOptionsDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<ConversationJobOptionsData>() {
  /**
   * Index order here is the branch number in fromJson and the bit in mask0: communicated_jobs 0x1,
   * uncommunicated_jobs 0x2, empty_message 0x4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("communicated_jobs",
      "uncommunicated_jobs", "empty_message")

  /**
   * Shared by both job-list properties despite being looked up under communicatedJobs.
   */
  private val nullableListOfConversationJobOptionAdapter:
      JsonAdapter<List<ConversationJobOption>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      ConversationJobOption::class.java), emptySet(), "communicatedJobs")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "emptyMessage")

  @Volatile
  private var constructorRef: Constructor<ConversationJobOptionsData>? = null

  /**
   * Capacity 48 is exactly the length of "GeneratedJsonAdapter(ConversationJobOptionsData)".
   */
  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("ConversationJobOptionsData").append(')') }

  override fun fromJson(reader: JsonReader): ConversationJobOptionsData {
    var communicatedJobs: List<ConversationJobOption>? = null
    var uncommunicatedJobs: List<ConversationJobOption>? = null
    var emptyMessage: String? = null
    // One bit per property; a cleared bit means the property was present in the JSON
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          communicatedJobs = nullableListOfConversationJobOptionAdapter.fromJson(reader)
          mask0 = mask0 and (0x1).inv()
        }
        1 -> {
          uncommunicatedJobs = nullableListOfConversationJobOptionAdapter.fromJson(reader)
          mask0 = mask0 and (0x2).inv()
        }
        2 -> {
          emptyMessage = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x4).inv()
        }
        else -> Unit
      }
    }
    reader.endObject()
    // The direct constructor is used only when all three bits (0x7) were cleared. Every default in
    // ConversationJobOptionsData is null, so both branches yield equal values; for example, a body
    // with only empty_message gives two null lists either way.
    if (mask0 == (0x7.inv())) {
      return ConversationJobOptionsData(
          communicatedJobs = communicatedJobs,
          uncommunicatedJobs = uncommunicatedJobs,
          emptyMessage = emptyMessage
      )
    } else {
      // Absent properties are filled in by the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ConversationJobOptionsData> = this.constructorRef
          ?: ConversationJobOptionsData::class.java.getDeclaredConstructor(
          List::class.java,
          List::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also { this.constructorRef = it }
      // mask0 marks absent positions for defaulting, and the trailing null fills the marker
      // parameter.
      return localConstructor.newInstance(communicatedJobs, uncommunicatedJobs, emptyMessage,
          mask0, null)
    }
  }

  /**
   * A null object is refused rather than written as JSON null; null-valued lists or message follow
   * the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: ConversationJobOptionsData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("communicated_jobs")
    nullableListOfConversationJobOptionAdapter.toJson(writer, value_.communicatedJobs)
    writer.name("uncommunicated_jobs")
    nullableListOfConversationJobOptionAdapter.toJson(writer, value_.uncommunicatedJobs)
    writer.name("empty_message")
    nullableStringAdapter.toJson(writer, value_.emptyMessage)
    writer.endObject()
  }
}
