/*
 * Maps SchoolItem to and from JSON with the keys school_id, school_name and logo, using separate
 * adapters for the non-null Int, the non-null String and the nullable String. fromJson clears one
 * mask bit for each key it sees and rejects explicit nulls for the two non-null fields. When all
 * three keys appear, it calls the constructor directly. Otherwise it passes the mask to the
 * defaults constructor, found by reflection, which fills each still-set bit with the declared
 * default.
 */
package com.solnevan.talent.domain.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class SchoolItemJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SchoolItem>() {
  private val options: JsonReader.Options = JsonReader.Options.of("school_id", "school_name", "logo")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "schoolId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "schoolName")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "logo")

  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("SchoolItem").append(')') }

  @Volatile
  private var constructorRef: Constructor<SchoolItem>? = null

  public override fun fromJson(reader: JsonReader): SchoolItem {
    // The 0 is only a placeholder; when school_id is absent its bit stays set and the defaults
    // constructor ignores this value.
    var schoolId: Int? = 0
    var schoolName: String? = null
    var logo: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null here throws instead of falling back to 0, and the error names both the
          // property and the JSON key.
          schoolId = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("schoolId", "school_id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          schoolName = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("schoolName", "school_name", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          logo = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing bits 0 to 2 gives 0xfffffff8. The !! on schoolId and schoolName hold here because a
    // cleared bit means the key was read and null was rejected.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SchoolItem(
          schoolId = schoolId!!,
          schoolName = schoolName!!,
          logo = logo,
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val constructor = this.constructorRef ?:
          SchoolItem::class.java.getDeclaredConstructor(
          Int::class.javaPrimitiveType,
          String::class.java,
          String::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Example: input with only school_id and logo leaves mask0 at 0xfffffffa with bit 1 still
      // set, so schoolName becomes the default empty string.
      return constructor.newInstance(
          schoolId,
          schoolName,
          logo,
          mask0,
          null,
      )
    }}

  public override fun toJson(writer: JsonWriter, value_: SchoolItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("school_id")
    intAdapter.toJson(writer, value_.schoolId)
    writer.name("school_name")
    stringAdapter.toJson(writer, value_.schoolName)
    writer.name("logo")
    nullableStringAdapter.toJson(writer, value_.logo)
    writer.endObject()
  }
}
