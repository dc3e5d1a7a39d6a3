/*
 * Converts EffectiveJobTabData to and from a JSON object through Moshi. fromJson matches each key
 * to an index in options, parses the value with one of two shared adapters, and clears one bit of
 * mask0 for each key it sees. The final mask decides whether to call the primary constructor or
 * the cached defaults constructor. toJson writes all six keys in a fixed order. The only mutable
 * state is constructorRef, which is filled the first time an object arrives with keys missing.
 */
package com.solnevan.talent.domain.recruiter.home.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated adapter for [EffectiveJobTabData]
 */
class EffectiveJobTabDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EffectiveJobTabData>() {
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("EffectiveJobTabData").append(')')
    }

  /**
   * The index order of these names must match the when branches in fromJson, or values would land
   * in the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("list", "visible_list",
      "display_limit", "show_more", "more_count", "has_published_job")

  /**
   * Both list and visible_list share this one adapter.
   */
  private val listOfEffectiveJobTabItemAdapter: JsonAdapter<List<EffectiveJobTabItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, EffectiveJobTabItem::class.java),
      emptySet(), "list")

  /**
   * This primitive Int adapter is shared by all four integer fields.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "displayLimit")

  /**
   * Volatile makes a constructor looked up on one thread visible to the others; racing first calls
   * only repeat the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<EffectiveJobTabData>? = null

  public override fun fromJson(reader: JsonReader): EffectiveJobTabData {
    var list: List<EffectiveJobTabItem>? = null
    var visibleList: List<EffectiveJobTabItem>? = null
    // These starting zeros are only used when their bit has been cleared; otherwise the declared
    // default replaces them, for example 5 for displayLimit.
    var displayLimit: Int? = 0
    var showMore: Int? = 0
    var moreCount: Int? = 0
    var hasPublishedJob: Int? = 0
    // All bits start set; option index i clears bit i when its key is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped together with their values, so extra fields in the response
          // are ignored.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null throws an error naming the property and its key instead of
          // falling back to the default.
          list = listOfEffectiveJobTabItemAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("list", "list", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          visibleList = listOfEffectiveJobTabItemAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("visibleList", "visible_list", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          displayLimit = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("displayLimit", "display_limit", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          showMore = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showMore",
              "show_more", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          moreCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("moreCount",
              "more_count", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          hasPublishedJob = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("hasPublishedJob", "has_published_job", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
      }
    }
    reader.endObject()
    // This value means the low six bits are all clear, so every key was present. If display_limit
    // is missing, mask0 ends as 0xffffffc4 and the else branch runs.
    if (mask0 == 0xffffffc0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return EffectiveJobTabData(
        list = list!!,
        visibleList = visibleList!!,
        displayLimit = displayLimit!!,
        showMore = showMore!!,
        moreCount = moreCount!!,
        hasPublishedJob = hasPublishedJob!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<EffectiveJobTabData> = this.constructorRef ?:
          EffectiveJobTabData::class.java.getDeclaredConstructor(List::class.java, List::class.java,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // mask0 tells the constructor which arguments to replace: each set bit means use the
      // default. The trailing null fills the marker parameter.
      return localConstructor.newInstance(
          list,
          visibleList,
          displayLimit,
          showMore,
          moreCount,
          hasPublishedJob,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: EffectiveJobTabData?) {
    // A null value throws here, so callers that need to write null must wrap this adapter with
    // nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // All six keys are always written, including fields that hold their defaults.
    writer.name("list")
    listOfEffectiveJobTabItemAdapter.toJson(writer, value_.list)
    writer.name("visible_list")
    listOfEffectiveJobTabItemAdapter.toJson(writer, value_.visibleList)
    writer.name("display_limit")
    intAdapter.toJson(writer, value_.displayLimit)
    writer.name("show_more")
    intAdapter.toJson(writer, value_.showMore)
    writer.name("more_count")
    intAdapter.toJson(writer, value_.moreCount)
    writer.name("has_published_job")
    intAdapter.toJson(writer, value_.hasPublishedJob)
    writer.endObject()
  }
}
