/*
 * Converts between a JSON object and PublishOpenBlocked, mapping rights_code and job_id to
 * rightsCode and jobId and the other six keys to properties of the same name. Reading records in a
 * bitmask which of the eight keys appeared. When all eight appeared it calls the constructor
 * directly. Otherwise it looks up the Kotlin defaults constructor once, caches it, and passes the
 * mask so that absent properties take their declared defaults. Writing always emits all eight keys
 * in a fixed order.
 */
package com.solnevan.talent.domain.recruiter.job.create.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class PublishOpenBlockedJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PublishOpenBlocked>() {
  /**
   * The position of each name here is the branch number that selectName returns in fromJson, so
   * reordering this list means renumbering those branches and their mask bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code",
      "message",
      "action",
      "rights_code",
      "job_id",
      "used",
      "total",
      "left")

  /**
   * One adapter serves code, job_id, used, total and left; the "code" argument is only the field
   * name Moshi puts in its error messages.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "code")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  /**
   * Set on the first fromJson call that lacks a key, then reused by later calls.
   */
  @Volatile
  private var constructorRef: Constructor<PublishOpenBlocked>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("PublishOpenBlocked").append(')') }

  override fun fromJson(reader: JsonReader): PublishOpenBlocked {
    var code: Int? = null
    var message: String? = null
    var action: String? = null
    var rightsCode: String? = null
    var jobId: Int? = null
    var used: Int? = null
    var total: Int? = null
    var left: Int? = null
    // Starts with all bits set, and each key read clears one bit, from bit 0 for code through bit
    // 7 for left. A key that is present with a JSON null still clears its bit, so the null
    // overrides the default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          code = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }

        1 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }

        2 -> {
          action = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }

        3 -> {
          rightsCode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }

        4 -> {
          jobId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }

        5 -> {
          used = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }

        6 -> {
          total = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }

        7 -> {
          left = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }

        -1 -> {
          // Unknown keys make selectName return -1, and both the name and its value are skipped.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equal only when bits 0 to 7 are all clear, that is, when every one of the eight keys was
    // read.
    if (mask0 == 0xffffff00.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return PublishOpenBlocked(
        code = code,
        message = message,
        action = action,
        rightsCode = rightsCode,
        jobId = jobId,
        used = used,
        total = total,
        left = left,
      )
    }
    // Example: JSON with only code and left leaves mask0 at 0xffffff7e, so message through total
    // take their defaults; the trailing null fills the DEFAULT_CONSTRUCTOR_MARKER slot.
    val localConstructor = this.constructorRef ?:
        PublishOpenBlocked::class.java.getDeclaredConstructor(Integer::class.java,
        String::class.java, String::class.java, String::class.java, Integer::class.java,
        Integer::class.java, Integer::class.java, Integer::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        code,
        message,
        action,
        rightsCode,
        jobId,
        used,
        total,
        left,
        mask0,
        null
    )
  }

  /**
   * A null value throws instead of being written; callers that need nulls wrap this adapter with
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: PublishOpenBlocked?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    nullableIntAdapter.toJson(writer, value_.code)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("action")
    nullableStringAdapter.toJson(writer, value_.action)
    writer.name("rights_code")
    nullableStringAdapter.toJson(writer, value_.rightsCode)
    writer.name("job_id")
    nullableIntAdapter.toJson(writer, value_.jobId)
    writer.name("used")
    nullableIntAdapter.toJson(writer, value_.used)
    writer.name("total")
    nullableIntAdapter.toJson(writer, value_.total)
    writer.name("left")
    nullableIntAdapter.toJson(writer, value_.left)
    writer.endObject()
  }
}
