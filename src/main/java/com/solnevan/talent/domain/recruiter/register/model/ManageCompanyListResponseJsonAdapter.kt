/*
 * Converts ManageCompanyListResponse to and from a JSON object keyed list, up_limit, tips and
 * notice. Reading matches each key against an options table and hands its value to a list adapter
 * or to one shared string adapter. It records the keys it saw in a bitmask, which then picks
 * either the plain constructor or a cached default-argument constructor loaded by reflection.
 * Writing emits the four keys in a fixed order and rejects a null value.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ManageCompanyListResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ManageCompanyListResponse>() {
  /**
   * The positions here are the indexes selectName returns, so they must stay in step with the when
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("list",
      "up_limit",
      "tips",
      "notice")

  private val nullableListOfManageCompanyItemAdapter:
      JsonAdapter<List<ManageCompanyItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ManageCompanyItem::class.java),
      emptySet(), "list")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "upLimit")

  /**
   * Volatile so a constructor cached by one thread is visible to others; if two threads look it up
   * at once, the same reflection simply runs twice.
   */
  @Volatile
  private var constructorRef: Constructor<ManageCompanyListResponse>? = null

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("ManageCompanyListResponse").append(')') }

  override fun fromJson(reader: JsonReader): ManageCompanyListResponse {
    var list: List<ManageCompanyItem>? = null
    var upLimit: String? = null
    var tips: String? = null
    var notice: String? = null
    // Starts with all bits set; each known key clears its own bit (1, 2, 4, 8), even when its
    // value is JSON null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          list = nullableListOfManageCompanyItemAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          upLimit = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          tips = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          notice = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff0 means all four keys were seen, so no defaults apply.
    if (mask0 == 0xfffffff0.toInt()) {
      return ManageCompanyListResponse(
        list = list,
        upLimit = upLimit,
        tips = tips,
        notice = notice,
      )
    } else {
      // Example: if only list and tips are present, mask0 is 0xfffffffa, and the set bits 2 and 8
      // make upLimit and notice take their defaults. The trailing null fills the marker parameter.
      val localConstructor: Constructor<ManageCompanyListResponse> = this.constructorRef ?:
          ManageCompanyListResponse::class.java.getDeclaredConstructor(List::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
        list,
        upLimit,
        tips,
        notice,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ManageCompanyListResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("list")
    nullableListOfManageCompanyItemAdapter.toJson(writer, value_.list)
    writer.name("up_limit")
    nullableStringAdapter.toJson(writer, value_.upLimit)
    writer.name("tips")
    nullableStringAdapter.toJson(writer, value_.tips)
    writer.name("notice")
    nullableStringAdapter.toJson(writer, value_.notice)
    writer.endObject()
  }
}
