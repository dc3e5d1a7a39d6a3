/*
 * Reads and writes the JSON form of JobCategoriesResponse, whose three optional category lists
 * ("list", "types", "tree") all go through one shared List<JobCategory> adapter. fromJson tracks
 * which keys appeared in a bit mask. It builds the object through its normal constructor when
 * every key was seen, and through a cached reflective defaults constructor otherwise. toJson
 * writes all three keys in a fixed order.
 */
package com.solnevan.talent.domain.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class JobCategoriesResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<JobCategoriesResponse>() {
  /**
   * selectName returns the position of a matched key in this list, so the 0, 1 and 2 branches in
   * fromJson depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("list", "types", "tree")

  private val nullableListOfJobCategoryAdapter: JsonAdapter<List<JobCategory>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, JobCategory::class.java),
      emptySet(), "list")

  /**
   * Lazily filled on the first partial object and then reused; two threads can race to fill it,
   * which only repeats the same reflective lookup.
   */
  @Volatile
  private var constructorRef: Constructor<JobCategoriesResponse>? = null

  override fun fromJson(reader: JsonReader): JobCategoriesResponse {
    var list: List<JobCategory>? = null
    var types: List<JobCategory>? = null
    var tree: List<JobCategory>? = null
    // Starts with every bit set, and each key read clears its own bit (list bit 0, types bit 1,
    // tree bit 2); for example, reading only "list" leaves 0xfffffffe.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          list = nullableListOfJobCategoryAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          types = nullableListOfJobCategoryAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          tree = nullableListOfJobCategoryAdapter.fromJson(reader)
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
    // Equal only when all three keys were read. A key given as JSON null still clears its bit, so
    // its null is kept rather than replaced by the default.
    if (mask0 == 0xfffffff8.toInt()) {
      return JobCategoriesResponse(
          list = list as List<JobCategory>?,
          types = types as List<JobCategory>?,
          tree = tree as List<JobCategory>?,
      )
    } else {
      // Some fields were absent: use the synthetic defaults constructor with the presence mask.
      val localConstructor: Constructor<JobCategoriesResponse> = this.constructorRef
          ?: JobCategoriesResponse::class.java.getDeclaredConstructor(List::class.java,
          List::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Bits still set in mask0 tell the constructor which parameters take their declared default
      // (null here); the trailing null fills the marker parameter.
      return localConstructor.newInstance(
          list, types, tree, mask0, null)
    }
  }

  /**
   * Every property is written even when it is null; whether a null entry then appears in the
   * output is decided by the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: JobCategoriesResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("list")
    nullableListOfJobCategoryAdapter.toJson(writer, value_.list)
    writer.name("types")
    nullableListOfJobCategoryAdapter.toJson(writer, value_.types)
    writer.name("tree")
    nullableListOfJobCategoryAdapter.toJson(writer, value_.tree)
    writer.endObject()
  }

  public override fun toString(): String = buildString(40) { append("GeneratedJsonAdapter(").append("JobCategoriesResponse").append(')') }
}
