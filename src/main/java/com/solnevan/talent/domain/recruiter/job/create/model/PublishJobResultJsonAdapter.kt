/*
 * Converts PublishJobResult to and from JSON through Moshi. fromJson matches each key against a
 * fixed name table, hands the value to a per-type nullable delegate adapter and clears one bit of
 * mask0 per key found. If all six keys appear it calls the constructor directly; otherwise it
 * calls the synthetic defaults constructor, so that absent properties take their declared
 * defaults. toJson writes the six keys in one fixed order.
 */
package com.solnevan.talent.domain.recruiter.job.create.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PublishJobResultJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PublishJobResult>() {
  /**
   * The order of these names gives the indices 0 to 5 that the when branches in fromJson match on,
   * so reordering them would assign values to the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("job_id", "job_name",
      "status", "opened", "do_online_notice_msg", "open_blocked")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "jobId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "jobName")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "opened")

  private val nullablePublishOpenBlockedAdapter: JsonAdapter<PublishOpenBlocked?> =
      moshi.adapter(PublishOpenBlocked::class.java, emptySet(), "openBlocked")

  /**
   * The defaults constructor is looked up on first need and cached here; two threads racing only
   * repeat the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<PublishJobResult>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("PublishJobResult").append(')') }

  override fun fromJson(reader: JsonReader): PublishJobResult {
    var jobId: Int? = null
    var jobName: String? = null
    var status: String? = null
    var opened: Boolean? = null
    var doOnlineNoticeMsg: String? = null
    var openBlocked: PublishOpenBlocked? = null
    // Starts with all bits set; bit i is cleared once key i has been read, and bits still set
    // later tell the defaults constructor which parameters fall back to defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for any key not in options, and that value is then skipped.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          jobId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          jobName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          status = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          opened = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          doOnlineNoticeMsg = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          openBlocked = nullablePublishOpenBlockedAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
      }
    }
    reader.endObject()
    // The low six bits are all clear only when every key was seen. For example, with just job_id
    // and status present, mask0 is 0xfffffffa, so bits 1, 3, 4 and 5 stay set.
    if (mask0 == 0xffffffc0.toInt()) {
      // Every field was read, invoke the constructor directly
      return PublishJobResult(
          jobId = jobId,
          jobName = jobName,
          status = status,
          opened = opened,
          doOnlineNoticeMsg = doOnlineNoticeMsg,
          openBlocked = openBlocked
      )
    }

    // The parameter types mirror the six properties, followed by the int mask and the marker.
    val localConstructor: Constructor<PublishJobResult> = this.constructorRef ?:
        PublishJobResult::class.java.getDeclaredConstructor(Int::class.javaObjectType,
            String::class.java, String::class.java, Boolean::class.javaObjectType, String::class.java, PublishOpenBlocked::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
    return localConstructor.newInstance(
        jobId,
        jobName,
        status,
        opened,
        doOnlineNoticeMsg,
        openBlocked,
        mask0,
        /* DefaultConstructorMarker */ null
    )
  }

  override fun toJson(writer: JsonWriter, value_: PublishJobResult?) {
    // A null value is rejected here rather than written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("job_id")
    nullableIntAdapter.toJson(writer, value_.jobId)
    writer.name("job_name")
    nullableStringAdapter.toJson(writer, value_.jobName)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value_.status)
    writer.name("opened")
    nullableBooleanAdapter.toJson(writer, value_.opened)
    writer.name("do_online_notice_msg")
    nullableStringAdapter.toJson(writer, value_.doOnlineNoticeMsg)
    writer.name("open_blocked")
    nullablePublishOpenBlockedAdapter.toJson(writer, value_.openBlocked)
    writer.endObject()
  }
}
