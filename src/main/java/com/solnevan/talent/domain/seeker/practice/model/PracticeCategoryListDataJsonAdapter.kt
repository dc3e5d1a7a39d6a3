/*
 * Converts PracticeCategoryListData to and from a JSON object holding one "list" array. Each
 * element goes through the adapter Moshi resolves for List<PracticeCategory>. fromJson records in
 * a one-bit mask whether "list" was seen. It then picks either the direct constructor or the
 * reflective one that fills in defaults.
 */
package com.solnevan.talent.domain.seeker.practice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PracticeCategoryListDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PracticeCategoryListData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("list")

  private val listOfPracticeCategoryAdapter: JsonAdapter<List<PracticeCategory>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PracticeCategory::class.java),
      emptySet(), "list")

  @Volatile
  private var constructorRef: Constructor<PracticeCategoryListData>? = null

  override fun toString(): String = "GeneratedJsonAdapter(PracticeCategoryListData)"

  override fun fromJson(reader: JsonReader): PracticeCategoryListData {
    var list: List<PracticeCategory>? = null
    // -1 means "list" is absent; reading it clears bit 0, which gives -2.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit "list": null throws rather than yielding an empty list.
          list = listOfPracticeCategoryAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("list", "list", reader)
          mask = mask and (1.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask == -2) {
      // The field was present, so the primary constructor can be called directly.
      @Suppress("UNCHECKED_CAST")
      return PracticeCategoryListData(
          list!!
      )
    }
    // With mask -1 the null list argument is ignored and the constructor supplies emptyList(); the
    // lookup is cached in constructorRef for later reads.
    val constructor: Constructor<PracticeCategoryListData> =
        this.constructorRef ?: PracticeCategoryListData::class.java.getDeclaredConstructor(List::class.java,
        Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return constructor.newInstance(
        list,
        mask,
        null
    )
  }

  /**
   * Writes the list even when it is empty, so the output always has the "list" key.
   */
  override fun toJson(writer: JsonWriter, value_: PracticeCategoryListData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("list")
    listOfPracticeCategoryAdapter.toJson(writer, value_.list)
    writer.endObject()
  }
}
