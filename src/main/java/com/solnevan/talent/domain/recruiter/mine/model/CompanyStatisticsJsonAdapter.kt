/*
 * Converts CompanyStatistics to and from a JSON object with the keys chat_count, interview_count
 * and resume_count, all read and written through one Int adapter. fromJson clears one mask bit for
 * each key it reads. If all three keys are present, the primary constructor is called directly.
 * Otherwise a cached reflected default-argument constructor fills each missing count with its
 * default of 0.
 */
package com.solnevan.talent.domain.recruiter.mine.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CompanyStatisticsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CompanyStatistics>() {
  private val options: JsonReader.Options = JsonReader.Options.of("chat_count", "interview_count",
      "resume_count")

  /**
   * The same adapter reads and writes all three counts; chatCount here is just the label given for
   * the lookup.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "chatCount")

  @Volatile
  private var constructorRef: Constructor<CompanyStatistics>? = null

  override fun toString(): String = "GeneratedJsonAdapter(CompanyStatistics)"

  override fun fromJson(reader: JsonReader): CompanyStatistics {
    var chatCount: Int? = 0
    var interviewCount: Int? = 0
    var resumeCount: Int? = 0
    // One bit per parameter; a cleared bit means the value was read from JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for any count throws, naming both the Kotlin property and the JSON key,
          // instead of falling back to 0.
          chatCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("chatCount",
              "chat_count", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          interviewCount = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("interviewCount", "interview_count", reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          resumeCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resumeCount",
              "resume_count", reader)
          mask0 = mask0 and 4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 7.inv() means bits 1, 2 and 4 were all cleared, so every key appeared at least once.
    if (mask0 == 7.inv()) {
      // All parameters were present
      return CompanyStatistics(
          chatCount = chatCount as Int,
          interviewCount = interviewCount as Int,
          resumeCount = resumeCount as Int,
      )
    }
    // Missing values fall back to the defaults through the synthetic constructor
    val localConstructor: Constructor<CompanyStatistics> = this.constructorRef
        ?: CompanyStatistics::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
    // Example: {"chat_count":5} leaves mask0 as 1.inv(), so interviewCount and resumeCount come
    // from their defaults of 0; the trailing null fills the marker parameter.
    return localConstructor.newInstance(chatCount, interviewCount, resumeCount, mask0, null)
  }

  /**
   * Writes all three keys in every case, even when a count is 0; a null value throws instead of
   * producing JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: CompanyStatistics?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("chat_count")
    intAdapter.toJson(writer, value_.chatCount)
    writer.name("interview_count")
    intAdapter.toJson(writer, value_.interviewCount)
    writer.name("resume_count")
    intAdapter.toJson(writer, value_.resumeCount)
    writer.endObject()
  }
}
