/*
 * Converts JobCategory tree nodes to and from JSON objects keyed "id", "category_name", "name",
 * "parent_id", "show_wage_type", "is_hot" and "children". Each key has a typed sub-adapter, and
 * the nullable Int adapter is shared by three keys. fromJson records the keys it has seen in a bit
 * mask, then picks either the plain constructor or a cached defaults constructor, so that absent
 * keys get the class defaults. The "children" key nests further categories, so a whole tree is
 * read and written in one call.
 */
package com.solnevan.talent.domain.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class JobCategoryJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<JobCategory>() {
  /**
   * The index selectName returns is this list's position, which the when branches 0 to 6 in
   * fromJson must match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "category_name", "name",
      "parent_id", "show_wage_type", "is_hot", "children")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "categoryName")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "parentId")

  /**
   * Used for "children": each element is a nested JobCategory, so a deep tree is read by repeated
   * descent through the JobCategory adapter Moshi supplies.
   */
  private val nullableListOfJobCategoryAdapter: JsonAdapter<List<JobCategory>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, JobCategory::class.java),
      emptySet(), "children")

  @Volatile
  private var constructorRef: Constructor<JobCategory>? = null

  override fun fromJson(reader: JsonReader): JobCategory {
    var id: Int = 0
    var categoryName: String? = null
    var name: String? = null
    var parentId: Int? = null
    var showWageType: Int? = null
    var isHot: Int? = null
    var children: List<JobCategory>? = null
    // Each key that is read clears one bit, from bit 0 for id up to bit 6 for children. An object
    // with only id and category_name ends at 0xfffffffc, which leaves bits 2 to 6 set for the five
    // nullable fields.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // id and category_name are non-nullable: an absent key falls back to 0 or "", but a JSON
          // null for either stops parsing with an exception.
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          categoryName = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("categoryName", "category_name", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          parentId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          showWageType = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          isHot = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          children = nullableListOfJobCategoryAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff80 means all seven bits are cleared. Bit 1 being clear guarantees categoryName was
    // assigned a non-null value, so the cast below cannot fail here.
    if (mask0 == 0xffffff80.toInt()) {
      return JobCategory(
          id = id,
          categoryName = categoryName as String,
          name = name,
          parentId = parentId,
          showWageType = showWageType,
          isHot = isHot,
          children = children,
      )
    } else {
      // Some fields were absent: use the synthetic defaults constructor with the presence mask.
      val localConstructor: Constructor<JobCategory> = this.constructorRef
          ?: JobCategory::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, String::class.java, Int::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaObjectType, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
          it }
      // categoryName may still be null when the key was absent; its set mask bit makes the
      // constructor substitute "" instead, and id's placeholder 0 is likewise replaced by the
      // default.
      return localConstructor.newInstance(
          id,
          categoryName,
          name,
          parentId,
          showWageType,
          isHot,
          children,
          mask0,
          null)
    }
  }

  /**
   * Keys are written in the same order as the options list. The non-nullable id and categoryName
   * are always emitted with real values.
   */
  override fun toJson(writer: JsonWriter, value_: JobCategory?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("category_name")
    stringAdapter.toJson(writer, value_.categoryName)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("parent_id")
    nullableIntAdapter.toJson(writer, value_.parentId)
    writer.name("show_wage_type")
    nullableIntAdapter.toJson(writer, value_.showWageType)
    writer.name("is_hot")
    nullableIntAdapter.toJson(writer, value_.isHot)
    writer.name("children")
    nullableListOfJobCategoryAdapter.toJson(writer, value_.children)
    writer.endObject()
  }

  public override fun toString(): String = buildString(32) { append("GeneratedJsonAdapter(").append("JobCategory").append(')') }
}
