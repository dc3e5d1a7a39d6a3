/*
 * Converts MyResumeEducation to and from JSON with Moshi, using three adapters for Int, String and
 * Long that several fields share. fromJson reads the seven keys into locals and tracks in a bit
 * mask which of them appeared. A complete object goes through the plain constructor, and a partial
 * one goes through a cached reflective defaults constructor that receives the mask. toJson always
 * writes all seven keys in declaration order.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MyResumeEducationJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MyResumeEducation>() {
  /**
   * The order here fixes the when branch and the mask bit for each key: id is bit 0 and is_current
   * is bit 6.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "school_name", "major",
      "education_cn", "start_date", "end_date", "is_current")

  /**
   * The boxed Int type matches the nullable properties, and this one instance serves both id and
   * is_current.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "id")

  /**
   * Shared by school_name, major and education_cn.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "schoolName")

  /**
   * Shared by start_date and end_date.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> =
      moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(), "startDate")

  /**
   * Cached after the first partial decode and reused by the reflective branch of fromJson.
   */
  @Volatile
  private var constructorRef: Constructor<MyResumeEducation>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${"MyResumeEducation"})"

  override fun fromJson(reader: JsonReader): MyResumeEducation? {
    reader.beginObject()
    var id: Int? = null
    var schoolName: String? = null
    var major: String? = null
    var educationCn: String? = null
    var startDate: Long? = null
    var endDate: Long? = null
    var isCurrent: Int? = null
    // A set bit marks a property missing from the JSON, so its default is used
    var mask = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = nullableIntAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          schoolName = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          major = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          educationCn = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          startDate = nullableLongAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          endDate = nullableLongAdapter.fromJson(reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          isCurrent = nullableIntAdapter.fromJson(reader)
          // Clears bit 6, the last of the seven bits that mark a complete object.
          mask = mask and 0xffffffbf.toInt()
        }
        -1 -> {
          // An unknown key is consumed with its value so that the next key can be read.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This is -1 with its low seven bits cleared, so it matches only when all seven keys appeared.
    // A repeated key clears the same bit again, which changes nothing, and the field keeps its
    // last value.
    if (mask == 0xffffff80.toInt()) {
      return MyResumeEducation(
          id = id,
          schoolName = schoolName,
          major = major,
          educationCn = educationCn,
          startDate = startDate,
          endDate = endDate,
          isCurrent = isCurrent
      )
    }
    else {
      // The parameter types must match the defaults constructor: boxed Integer and Long for the
      // nullable properties, then a primitive int for the mask, then the marker type.
      val localConstructor: Constructor<MyResumeEducation> = this.constructorRef ?:
          MyResumeEducation::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          String::class.java, String::class.java, String::class.java, Long::class.javaObjectType,
          Long::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // JSON with only id and school_name leaves mask at 0xfffffffc, so the five unseen fields
      // take their null defaults.
      return localConstructor.newInstance(
          id,
          schoolName,
          major,
          educationCn,
          startDate,
          endDate,
          isCurrent,
          mask,
          /* DefaultConstructorMarker */ null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: MyResumeEducation?) {
    // A null value is rejected here; wrapping this adapter with nullSafe() handles null instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, value_.id)
    writer.name("school_name")
    nullableStringAdapter.toJson(writer, value_.schoolName)
    writer.name("major")
    nullableStringAdapter.toJson(writer, value_.major)
    writer.name("education_cn")
    nullableStringAdapter.toJson(writer, value_.educationCn)
    writer.name("start_date")
    nullableLongAdapter.toJson(writer, value_.startDate)
    writer.name("end_date")
    nullableLongAdapter.toJson(writer, value_.endDate)
    writer.name("is_current")
    nullableIntAdapter.toJson(writer, value_.isCurrent)
    writer.endObject()
  }
}
