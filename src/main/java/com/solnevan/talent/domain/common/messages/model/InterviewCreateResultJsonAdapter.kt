/*
 * Converts InterviewCreateResult to and from a JSON object with snake_case keys, and skips any
 * unknown keys when reading. Reading matches each key to its index in options, decodes the value
 * with the shared Int, String or Long adapter, rejects explicit nulls, and clears that key's bit
 * in a mask. The finished mask picks between the plain constructor and a reflective defaults
 * constructor, which is cached in constructorRef. Writing emits all eleven keys in the same order.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InterviewCreateResultJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<InterviewCreateResult>() {
  /**
   * Each key's index here must match its when branch in fromJson and its mask bit, so reordering
   * this list means renumbering both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("interview_id",
      "application_id", "job_id", "job_name", "company_id", "company_name", "interview_time",
      "interview_time_text", "interview_address", "remark", "message_sent")

  /**
   * One adapter serves every Int property, even though the name passed here is interviewId's.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "interviewId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "jobName")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "interviewTime")

  /**
   * Resolved lazily on the first read that misses a key. Threads that race may each look it up,
   * and any of those results is the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<InterviewCreateResult>? = null

  /**
   * The capacity of 43 only sizes the builder for the fixed text.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("InterviewCreateResult").append(')')
  }

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): InterviewCreateResult {
    // The starting zeros and nulls are placeholders. The defaults constructor ignores any argument
    // whose mask bit is still set.
    var interviewId: Int? = 0
    var applicationId: Int? = 0
    var jobId: Int? = 0
    var jobName: String? = null
    var companyId: Int? = 0
    var companyName: String? = null
    var interviewTime: Long? = 0L
    var interviewTimeText: String? = null
    var interviewAddress: String? = null
    var remark: String? = null
    var messageSent: Int? = 0
    // All bits start set. Bit n is cleared once options index n has been read, so a set bit means
    // that key was absent.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // The value has to be skipped as well, or the next selectName would land on a value
          // instead of a key.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A present but null value fails immediately with both the property and JSON names,
          // instead of falling back to a default.
          interviewId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("interviewId",
              "interview_id", reader)
          mask = mask and 0x1.inv()
        }
        1 -> {
          applicationId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("applicationId",
              "application_id", reader)
          mask = mask and 0x2.inv()
        }
        2 -> {
          jobId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jobId", "job_id",
              reader)
          mask = mask and 0x4.inv()
        }
        3 -> {
          jobName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jobName",
              "job_name", reader)
          mask = mask and 0x8.inv()
        }
        4 -> {
          companyId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("companyId",
              "company_id", reader)
          mask = mask and 0x10.inv()
        }
        5 -> {
          companyName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("companyName",
              "company_name", reader)
          mask = mask and 0x20.inv()
        }
        6 -> {
          interviewTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("interviewTime",
              "interview_time", reader)
          mask = mask and 0x40.inv()
        }
        7 -> {
          interviewTimeText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "interviewTimeText", "interview_time_text", reader)
          mask = mask and 0x80.inv()
        }
        8 -> {
          interviewAddress = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "interviewAddress", "interview_address", reader)
          mask = mask and 0x100.inv()
        }
        9 -> {
          remark = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("remark", "remark",
              reader)
          mask = mask and 0x200.inv()
        }
        10 -> {
          messageSent = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("messageSent",
              "message_sent", reader)
          mask = mask and 0x400.inv()
        }
      }
    }
    reader.endObject()
    // Eleven keys use the low eleven bits, so if every key arrived, mask is -1 with bits 0–10
    // cleared, which is 0xfffff800. That also makes the non-null assertions below hold.
    if (mask == 0xfffff800.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return InterviewCreateResult(
          interviewId = interviewId!!,
          applicationId = applicationId!!,
          jobId = jobId!!,
          jobName = jobName as String,
          companyId = companyId!!,
          companyName = companyName as String,
          interviewTime = interviewTime!!,
          interviewTimeText = interviewTimeText as String,
          interviewAddress = interviewAddress as String,
          remark = remark as String,
          messageSent = messageSent!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (includes default parameter values)
      @Suppress("DEPRECATION")
      val localConstructor: Constructor<InterviewCreateResult> = this.constructorRef ?:
          InterviewCreateResult::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
          Int::class.javaPrimitiveType, String::class.java, Long::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          // Example: if only "remark" is missing, mask is 0xfffff800 or 0x200, which is
          // 0xfffffa00. Bit 9 stays set, so the constructor uses remark's default.
          this.constructorRef = it }
      // The two arguments after the eleven values are the mask and the marker slot. The marker is
      // passed as null.
      return localConstructor.newInstance(
          interviewId,
          applicationId,
          jobId,
          jobName,
          companyId,
          companyName,
          interviewTime,
          interviewTimeText,
          interviewAddress,
          remark,
          messageSent,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: InterviewCreateResult?) {
    // Only non-null values are accepted here. Nullable use needs nullSafe(), as the message says.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written on each call, in the same order that options lists them.
    writer.beginObject()
    writer.name("interview_id")
    intAdapter.toJson(writer, value_.interviewId)
    writer.name("application_id")
    intAdapter.toJson(writer, value_.applicationId)
    writer.name("job_id")
    intAdapter.toJson(writer, value_.jobId)
    writer.name("job_name")
    stringAdapter.toJson(writer, value_.jobName)
    writer.name("company_id")
    intAdapter.toJson(writer, value_.companyId)
    writer.name("company_name")
    stringAdapter.toJson(writer, value_.companyName)
    writer.name("interview_time")
    longAdapter.toJson(writer, value_.interviewTime)
    writer.name("interview_time_text")
    stringAdapter.toJson(writer, value_.interviewTimeText)
    writer.name("interview_address")
    stringAdapter.toJson(writer, value_.interviewAddress)
    writer.name("remark")
    stringAdapter.toJson(writer, value_.remark)
    writer.name("message_sent")
    intAdapter.toJson(writer, value_.messageSent)
    writer.endObject()
  }
}
