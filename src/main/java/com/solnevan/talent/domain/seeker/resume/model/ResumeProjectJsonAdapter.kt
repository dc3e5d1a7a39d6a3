/*
 * Converts ResumeProject to and from a JSON object with snake_case keys through Moshi. fromJson
 * walks the object and matches each key by its index in options. It reads the value through a
 * shared Int, String or Long adapter and clears that key's bit in a mask. The mask then decides
 * between the plain constructor and Kotlin's default-argument constructor, which is found once by
 * reflection and cached. toJson writes all seven keys in a fixed order.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ResumeProjectJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ResumeProject>() {
  /**
   * The key order defines the indices selectName returns, and both the when branches and the mask
   * bit positions in fromJson follow it, so any reordering here must be matched there.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "project_name",
      "project_role", "description", "start_date", "end_date", "sort_order")

  /**
   * One Int? adapter serves both id and sort_order, just as the Long? adapter below serves both
   * dates.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "projectName")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "startDate")

  /**
   * Caches the default-argument constructor after its first reflective lookup; volatile so a value
   * stored by one thread is visible to others.
   */
  @Volatile
  private var constructorRef: Constructor<ResumeProject>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ResumeProject").append(')')
    }

  public override fun fromJson(reader: JsonReader): ResumeProject {
    var id: Int? = null
    var projectName: String? = null
    var projectRole: String? = null
    var description: String? = null
    var startDate: Long? = null
    var endDate: Long? = null
    var sortOrder: Int? = null
    // All bits start set and reading a key clears its bit even when the JSON value is null, so an
    // explicit null overrides the property's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          projectName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          projectRole = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          description = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          startDate = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        5 -> {
          endDate = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 5).inv()
        }
        6 -> {
          sortOrder = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 6).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well keeps the reader aligned on the next name, so extra keys
          // are ignored.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff80 has only the low seven bits clear, meaning all seven keys were present and the
    // regular constructor suffices. For example, a JSON object holding only id and project_name
    // leaves the mask at 0xfffffffc, so the reflective path runs and the other five properties
    // take their declared defaults.
    if (mask0 == 0xffffff80.toInt()) {
      return ResumeProject(
        id = id,
        projectName = projectName,
        projectRole = projectRole,
        description = description,
        startDate = startDate,
        endDate = endDate,
        sortOrder = sortOrder
      )
    }
    val localConstructor: Constructor<ResumeProject> = this.constructorRef
        ?: ResumeProject::class.java.getDeclaredConstructor(Int::class.javaObjectType,
        String::class.java, String::class.java, String::class.java, Long::class.javaObjectType,
        Long::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Bits still set in mask0 tell this constructor which arguments to replace with defaults; the
    // trailing null fills the marker parameter.
    return localConstructor.newInstance(
      id,
      projectName,
      projectRole,
      description,
      startDate,
      endDate,
      sortOrder,
      mask0,
      null
    )
  }

  /**
   * Rejects a null value; otherwise it writes every property, and the writer's serializeNulls
   * setting decides whether null values appear.
   */
  public override fun toJson(writer: JsonWriter, value_: ResumeProject?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, value_.id)
    writer.name("project_name")
    nullableStringAdapter.toJson(writer, value_.projectName)
    writer.name("project_role")
    nullableStringAdapter.toJson(writer, value_.projectRole)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("start_date")
    nullableLongAdapter.toJson(writer, value_.startDate)
    writer.name("end_date")
    nullableLongAdapter.toJson(writer, value_.endDate)
    writer.name("sort_order")
    nullableIntAdapter.toJson(writer, value_.sortOrder)
    writer.endObject()
  }
}
