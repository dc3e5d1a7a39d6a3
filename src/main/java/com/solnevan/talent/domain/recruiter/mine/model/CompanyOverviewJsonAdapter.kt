/*
 * Reads and writes CompanyOverview as a JSON object with job_count and member_count. Both are
 * parsed through one non-null Int adapter, so an explicit JSON null for either key throws instead
 * of falling back to 0. fromJson records the keys present in a bit mask. It uses the primary
 * constructor when both keys appeared and a cached reflective default-argument constructor
 * otherwise, while toJson always writes both counts.
 */
package com.solnevan.talent.domain.recruiter.mine.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

// CompanyOverview 的 Moshi JsonAdapter。
@Suppress("unused")
class CompanyOverviewJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CompanyOverview>() {
  private val options: JsonReader.Options = JsonReader.Options.of("job_count", "member_count")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "jobCount")

  @Volatile
  private var constructorRef: Constructor<CompanyOverview>? = null

  override fun toString(): String = "GeneratedJsonAdapter(CompanyOverview)"

  override fun fromJson(reader: JsonReader): CompanyOverview {
    // These start at 0 and are only ever assigned non-null values, so the !! below cannot throw.
    var jobCount: Int? = 0
    var memberCount: Int? = 0
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // job_count
          jobCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jobCount", "job_count", reader)
          mask0 = mask0 and 0x00000001.inv()
        }

        1 -> {
          // member_count
          memberCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("memberCount",
              "member_count", reader)
          mask0 = mask0 and 0x00000002.inv()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means bits 0 and 1 were both cleared. For example, a body with only member_count
    // leaves the mask at 0xfffffffd; bit 0 stays set, so jobCount gets its declared default of 0
    // through the reflective constructor.
    if (mask0 == 0xfffffffc.toInt()) {
      return CompanyOverview(
          jobCount = jobCount!!,
          memberCount = memberCount!!
      )
    }
    // This matches the (int, int, int mask, marker) signature. The placeholder counts passed for
    // absent keys are ignored because their mask bits are set.
    val localConstructor: Constructor<CompanyOverview> = this.constructorRef ?:
        CompanyOverview::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
    return localConstructor.newInstance(
        jobCount,
        memberCount,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: CompanyOverview?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("job_count")
    intAdapter.toJson(writer, value_.jobCount)
    writer.name("member_count")
    intAdapter.toJson(writer, value_.memberCount)
    writer.endObject()
  }
}
