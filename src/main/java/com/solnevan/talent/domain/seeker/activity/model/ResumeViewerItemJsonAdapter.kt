/*
 * Converts a ResumeViewerItem to and from a JSON object with nine snake_case keys, using one Moshi
 * adapter per field type. Reading matches each key against a fixed options table and parses the
 * value with the matching adapter. It also records in a bitmask which keys appeared. When every
 * key appeared, the class constructor is called directly; otherwise a cached reflective
 * constructor receives the mask, so the class's own defaults fill the absent parameters. Writing
 * emits all nine keys in the same order.
 */
package com.solnevan.talent.domain.seeker.activity.model

import com.solnevan.talent.domain.seeker.job.model.JobItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ResumeViewerItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResumeViewerItem>() {
  /**
   * The position of each name here is the index selectName returns, which picks both the when
   * branch and the mask bit; reordering names would break both mappings.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("recruiter_user_id",
      "recruiter_name", "recruiter_avatar", "recruiter_job_title", "company_id", "company_name",
      "company_logo", "representative_job", "viewed_at")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "recruiterUserId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "recruiterName")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "recruiterAvatar")

  private val nullableJobItemAdapter: JsonAdapter<JobItem?> = moshi.adapter(JobItem::class.java,
      emptySet(), "representativeJob")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "viewedAt")

  @Volatile
  private var constructorRef: Constructor<ResumeViewerItem>? = null

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ResumeViewerItem").append(')') }

  public override fun fromJson(reader: JsonReader): ResumeViewerItem {
    // Primitive slots start at zero rather than null because the reflective constructor cannot
    // take null for an int or long argument, even when the mask tells it to ignore that argument.
    var recruiterUserId: Int? = 0
    var recruiterName: String? = null
    var recruiterAvatar: String? = null
    var recruiterJobTitle: String? = null
    var companyId: Int? = 0
    var companyName: String? = null
    var companyLogo: String? = null
    var representativeJob: JobItem? = null
    var viewedAt: Long? = 0L
    // All bits start set, and each key that is read clears its own bit. A bit still set among the
    // low nine therefore means that parameter was absent and should take its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          recruiterUserId = intAdapter.fromJson(reader)
          // A null result for a required field fails at once, naming both the Kotlin property and
          // the JSON key.
          if (recruiterUserId == null) {
              throw Util.unexpectedNull("recruiterUserId", "recruiter_user_id", reader)
          }
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          recruiterName = stringAdapter.fromJson(reader)
          if (recruiterName == null) {
              throw Util.unexpectedNull("recruiterName", "recruiter_name", reader)
          }
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          recruiterAvatar = nullableStringAdapter.fromJson(reader)
          // An explicit JSON null still clears the bit, so the item gets null rather than the
          // declared default.
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          recruiterJobTitle = stringAdapter.fromJson(reader)
          if (recruiterJobTitle == null) {
              throw Util.unexpectedNull("recruiterJobTitle", "recruiter_job_title", reader)
          }
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          companyId = intAdapter.fromJson(reader)
          if (companyId == null) {
              throw Util.unexpectedNull("companyId", "company_id", reader)
          }
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          companyName = stringAdapter.fromJson(reader)
          if (companyName == null) {
              throw Util.unexpectedNull("companyName", "company_name", reader)
          }
          mask0 = mask0 and 0x00000020.inv()
        }
        6 -> {
          companyLogo = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000040.inv()
        }
        7 -> {
          representativeJob = nullableJobItemAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000080.inv()
        }
        8 -> {
          viewedAt = longAdapter.fromJson(reader)
          if (viewedAt == null) {
              throw Util.unexpectedNull("viewedAt", "viewed_at", reader)
          }
          mask0 = mask0 and 0x00000100.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are consumed and dropped so later keys still parse.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With all nine bits cleared the mask equals 0xfffffe00. For example, a missing
    // recruiter_avatar leaves bit 2 set, giving 0xfffffe04, which takes the reflective path
    // instead.
    if (mask0 == 0xfffffe00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return ResumeViewerItem(
        recruiterUserId = recruiterUserId!!,
        recruiterName = recruiterName!!,
        recruiterAvatar = recruiterAvatar,
        recruiterJobTitle = recruiterJobTitle!!,
        companyId = companyId!!,
        companyName = companyName!!,
        companyLogo = companyLogo,
        representativeJob = representativeJob,
        viewedAt = viewedAt!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      var localConstructorRef = this.constructorRef
      if (localConstructorRef == null) {
        // The signature takes the nine property types in declaration order, then an int for the
        // default mask and a marker type, matching Kotlin's synthetic constructor for default
        // arguments.
        localConstructorRef = ResumeViewerItem::class.java.getDeclaredConstructor(kotlin.Int::class.javaPrimitiveType, kotlin.String::class.java, kotlin.String::class.java, kotlin.String::class.java, kotlin.Int::class.javaPrimitiveType, kotlin.String::class.java, kotlin.String::class.java, JobItem::class.java, kotlin.Long::class.javaPrimitiveType, kotlin.Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructorRef
      }
      // The mask tells the constructor which arguments to replace with defaults, and the trailing
      // null fills the marker parameter.
      return localConstructorRef.newInstance(
          recruiterUserId,
          recruiterName,
          recruiterAvatar,
          recruiterJobTitle,
          companyId,
          companyName,
          companyLogo,
          representativeJob,
          viewedAt,
          mask0,
          null
      )
    }
  }

  /**
   * Null input is rejected rather than written. Keys are written in the options table's order,
   * each with the same adapter used when reading.
   */
  public override fun toJson(writer: JsonWriter, value_: ResumeViewerItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("recruiter_user_id")
    intAdapter.toJson(writer, value_.recruiterUserId)
    writer.name("recruiter_name")
    stringAdapter.toJson(writer, value_.recruiterName)
    writer.name("recruiter_avatar")
    nullableStringAdapter.toJson(writer, value_.recruiterAvatar)
    writer.name("recruiter_job_title")
    stringAdapter.toJson(writer, value_.recruiterJobTitle)
    writer.name("company_id")
    intAdapter.toJson(writer, value_.companyId)
    writer.name("company_name")
    stringAdapter.toJson(writer, value_.companyName)
    writer.name("company_logo")
    nullableStringAdapter.toJson(writer, value_.companyLogo)
    writer.name("representative_job")
    nullableJobItemAdapter.toJson(writer, value_.representativeJob)
    writer.name("viewed_at")
    longAdapter.toJson(writer, value_.viewedAt)
    writer.endObject()
  }
}
