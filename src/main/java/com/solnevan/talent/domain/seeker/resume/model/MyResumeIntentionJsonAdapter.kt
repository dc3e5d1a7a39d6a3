/*
 * Converts MyResumeIntention to and from a JSON object with Moshi. Reading matches each key
 * against a fixed list of names and sends the value to one of two shared adapters, one for Int?
 * and one for String?. It also clears a bit in a mask for every property it sees. When all eleven
 * keys are present, it calls the primary constructor. Otherwise it passes the mask to the Kotlin
 * defaults constructor, found once by reflection and cached in constructorRef. Writing emits every
 * property under its key in declaration order.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class MyResumeIntentionJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MyResumeIntention>() {
  /**
   * The order of these names sets the index that selectName returns, and each when branch and mask
   * bit in fromJson depends on it, so a reordered list must be matched there.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "job_type", "job_type_cn",
      "job_category_names", "industry_names", "primary_city_name", "city_names",
      "interested_city_names", "display_city_names", "salary_min", "salary_max")

  /**
   * One adapter serves all four Int? properties (id, job_type, salary_min, salary_max), and the
   * String? adapter below serves the other seven.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "jobTypeCn")

  /**
   * Filled on the first read that lacks a key. Concurrent first reads may each look it up and
   * write it, but they all find the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<MyResumeIntention>? = null

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("MyResumeIntention").append(')') }

  public override fun fromJson(reader: JsonReader): MyResumeIntention {
    var id: Int? = null
    var jobType: Int? = null
    var jobTypeCn: String? = null
    var jobCategoryNames: String? = null
    var industryNames: String? = null
    var primaryCityName: String? = null
    var cityNames: String? = null
    var interestedCityNames: String? = null
    var displayCityNames: String? = null
    var salaryMin: Int? = null
    var salaryMax: Int? = null
    // Starts with every bit set. Each property that is read clears its own bit, so bits still set
    // after the loop mark properties the JSON never supplied.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = nullableIntAdapter.fromJson(reader)
          // Index i clears bit 2^i: id clears bit 0 (value 1), and salary_max at index 10 clears
          // 1024. If a key appears twice, the later value overwrites the earlier one.
          mask = mask and (1.inv())
        }
        1 -> {
          jobType = nullableIntAdapter.fromJson(reader)
          mask = mask and (2.inv())
        }
        2 -> {
          jobTypeCn = nullableStringAdapter.fromJson(reader)
          mask = mask and (4.inv())
        }
        3 -> {
          jobCategoryNames = nullableStringAdapter.fromJson(reader)
          mask = mask and (8.inv())
        }
        4 -> {
          industryNames = nullableStringAdapter.fromJson(reader)
          mask = mask and (16.inv())
        }
        5 -> {
          primaryCityName = nullableStringAdapter.fromJson(reader)
          mask = mask and (32.inv())
        }
        6 -> {
          cityNames = nullableStringAdapter.fromJson(reader)
          mask = mask and (64.inv())
        }
        7 -> {
          interestedCityNames = nullableStringAdapter.fromJson(reader)
          mask = mask and (128.inv())
        }
        8 -> {
          displayCityNames = nullableStringAdapter.fromJson(reader)
          mask = mask and (256.inv())
        }
        9 -> {
          salaryMin = nullableIntAdapter.fromJson(reader)
          mask = mask and (512.inv())
        }
        10 -> {
          salaryMax = nullableIntAdapter.fromJson(reader)
          mask = mask and (1024.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Keys outside the options list are dropped along with their values, so extra server
          // fields do not make parsing fail.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With all eleven keys read, bits 0 to 10 are clear and the mask is 0xFFFFF800. For
    // {"id":5,"salary_max":9000}, only bits 0 and 10 clear, giving 0xFFFFFBFE, so the reflection
    // path runs.
    if (mask == 0xFFFFF800.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return MyResumeIntention(
        id = id,
        jobType = jobType,
        jobTypeCn = jobTypeCn,
        jobCategoryNames = jobCategoryNames,
        industryNames = industryNames,
        primaryCityName = primaryCityName,
        cityNames = cityNames,
        interestedCityNames = interestedCityNames,
        displayCityNames = displayCityNames,
        salaryMin = salaryMin,
        salaryMax = salaryMax,
      )
    } else {
      // The lookup matches the defaults constructor: the eleven boxed property types, then a
      // primitive int mask, then the marker class.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          MyResumeIntention::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          Int::class.javaObjectType, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The constructor uses the default value for each parameter whose mask bit is still set.
      // Here every default is null, so the result matches the direct branch. The trailing null
      // fills the marker slot.
      return localConstructor.newInstance(
          id,
          jobType,
          jobTypeCn,
          jobCategoryNames,
          industryNames,
          primaryCityName,
          cityNames,
          interestedCityNames,
          displayCityNames,
          salaryMin,
          salaryMax,
          mask,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: MyResumeIntention?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes all eleven names even when a value is null. Whether a null pair shows up in the
    // output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, value_.id)
    writer.name("job_type")
    nullableIntAdapter.toJson(writer, value_.jobType)
    writer.name("job_type_cn")
    nullableStringAdapter.toJson(writer, value_.jobTypeCn)
    writer.name("job_category_names")
    nullableStringAdapter.toJson(writer, value_.jobCategoryNames)
    writer.name("industry_names")
    nullableStringAdapter.toJson(writer, value_.industryNames)
    writer.name("primary_city_name")
    nullableStringAdapter.toJson(writer, value_.primaryCityName)
    writer.name("city_names")
    nullableStringAdapter.toJson(writer, value_.cityNames)
    writer.name("interested_city_names")
    nullableStringAdapter.toJson(writer, value_.interestedCityNames)
    writer.name("display_city_names")
    nullableStringAdapter.toJson(writer, value_.displayCityNames)
    writer.name("salary_min")
    nullableIntAdapter.toJson(writer, value_.salaryMin)
    writer.name("salary_max")
    nullableIntAdapter.toJson(writer, value_.salaryMax)
    writer.endObject()
  }
}
