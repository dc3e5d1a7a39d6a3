/*
 * Converts PracticeCategory to and from a JSON object keyed by snake_case names. fromJson accepts
 * the keys in any order and clears one mask bit for each field it sees. It then calls the plain
 * constructor if all five fields appeared. Otherwise it uses a cached reflective constructor that
 * fills the gaps from the data class defaults. toJson always writes all five fields.
 */
package com.solnevan.talent.domain.seeker.practice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PracticeCategoryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PracticeCategory>() {
  /**
   * selectName returns the index of a name in this list, so the when branches in fromJson must
   * keep this exact order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("category_id", "category_code",
      "category_name", "parent_category_id", "published_question_count")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "categoryId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "categoryCode")

  /**
   * Looked up on the first read that lacks a field and reused afterwards; concurrent first reads
   * may each look it up, and the last write is kept.
   */
  @Volatile
  private var constructorRef: Constructor<PracticeCategory>? = null

  override fun toString(): String = "GeneratedJsonAdapter(PracticeCategory)"

  override fun fromJson(reader: JsonReader): PracticeCategory {
    var categoryId: Int? = 0
    var categoryCode: String? = null
    var categoryName: String? = null
    var parentCategoryId: Int? = 0
    var publishedQuestionCount: Int? = 0
    // Bit i stays set while field i is absent; with all five present, bits 0 to 4 are cleared from
    // -1, which gives -32.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null throws instead of falling back to the default, and a repeated key
          // overwrites the earlier value.
          categoryId = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("categoryId", "category_id", reader)
          mask = mask and (1.inv())
        }
        1 -> {
          categoryCode = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("categoryCode", "category_code", reader)
          mask = mask and (2.inv())
        }
        2 -> {
          categoryName = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("categoryName", "category_name", reader)
          mask = mask and (4.inv())
        }
        3 -> {
          parentCategoryId = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("parentCategoryId", "parent_category_id", reader)
          mask = mask and (8.inv())
        }
        4 -> {
          publishedQuestionCount = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("publishedQuestionCount", "published_question_count", reader)
          mask = mask and (16.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask == -32) {
      // All fields were present, so the primary constructor can be called directly.
      @Suppress("UNCHECKED_CAST")
      return PracticeCategory(
          categoryId!!,
          categoryCode!!,
          categoryName!!,
          parentCategoryId!!,
          publishedQuestionCount!!
      )
    }
    // Takes the five values, then the mask, then a marker; each set mask bit makes that argument
    // take its declared default. Example: with no category_name the mask is -28 (-32 | 4), so
    // categoryName becomes "" and the null local is ignored.
    val constructor: Constructor<PracticeCategory> = this.constructorRef ?:
        PracticeCategory::class.java.getDeclaredConstructor(Int::class.java, String::class.java,
        String::class.java, Int::class.java, Int::class.java, Int::class.java,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return constructor.newInstance(
        categoryId,
        categoryCode,
        categoryName,
        parentCategoryId,
        publishedQuestionCount,
        mask,
        null
    )
  }

  /**
   * Null values are rejected; every field is written, defaults included, in the same order as
   * options.
   */
  override fun toJson(writer: JsonWriter, value_: PracticeCategory?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("category_id")
    intAdapter.toJson(writer, value_.categoryId)
    writer.name("category_code")
    stringAdapter.toJson(writer, value_.categoryCode)
    writer.name("category_name")
    stringAdapter.toJson(writer, value_.categoryName)
    writer.name("parent_category_id")
    intAdapter.toJson(writer, value_.parentCategoryId)
    writer.name("published_question_count")
    intAdapter.toJson(writer, value_.publishedQuestionCount)
    writer.endObject()
  }
}
