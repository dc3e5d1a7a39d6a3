/*
 * Reads and writes SchoolListResponse as a JSON object whose list key holds an array of
 * SchoolItem, using an adapter built for the parameterized type List<SchoolItem>. Reading records
 * in mask0 whether list appeared and picks either the direct constructor or the reflective
 * defaults constructor to match. Writing emits the list through the same adapter.
 */
package com.solnevan.talent.domain.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class SchoolListResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SchoolListResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("list")

  /**
   * Building the parameterized type keeps the element type, so Moshi resolves the adapter for
   * SchoolItem entries.
   */
  private val nullableListOfSchoolItemAdapter: JsonAdapter<List<SchoolItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SchoolItem::class.java), emptySet(),
      "list")

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("SchoolListResponse").append(')') }

  @Volatile
  private var constructorRef: Constructor<SchoolListResponse>? = null

  public override fun fromJson(reader: JsonReader): SchoolListResponse {
    var list: List<SchoolItem>? = null
    // All bits start set; clearing bit 0 marks list as read, even when its JSON value is null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          list = nullableListOfSchoolItemAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SchoolListResponse(
          list = list,
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val constructor = this.constructorRef ?:
          SchoolListResponse::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // With no list key, mask0 stays -1 and the defaults constructor receives it, so list takes
      // its declared default of null.
      return constructor.newInstance(
          list,
          mask0,
          null,
      )
    }}

  public override fun toJson(writer: JsonWriter, value_: SchoolListResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("list")
    nullableListOfSchoolItemAdapter.toJson(writer, value_.list)
    writer.endObject()
  }
}
