/*
 * Reads and writes IpLocationArea as a JSON object through Moshi. fromJson matches keys by their
 * position in options, passes each value to one of three child adapters built once in the
 * constructor, and records in a bit mask which keys appeared. The mask then picks either the plain
 * constructor or a cached reflective default-argument constructor. toJson writes all ten keys in a
 * fixed order.
 */
package com.solnevan.talent.domain.common.model

import com.solnevan.talent.core.network.OpaqueObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class IpLocationAreaJsonAdapter(moshi: Moshi) : JsonAdapter<IpLocationArea>() {
  /**
   * Key order here fixes the index selectName returns, so the when branches and mask bits 0 to 9
   * must follow it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("city", "area_id", "province", "parent_id", "area_level", "province_id", "city_id", "district_id", "street_id", "list_params")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "city")

  /**
   * Int::class.javaObjectType asks for the boxed Integer, so a JSON null can be read as a null
   * Int.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "areaId")

  private val nullableOpaqueObjectAdapter: JsonAdapter<OpaqueObject?> = moshi.adapter(OpaqueObject::class.java, emptySet(), "listParams")

  /**
   * The default-argument constructor is found on the first partial read and reused. The field is
   * volatile so other threads see the stored reference, and a race only means two equal lookups.
   */
  @Volatile
  private var constructorRef: Constructor<IpLocationArea>? = null

  override fun toString(): String = buildString(36) {
    append("GeneratedJsonAdapter(")
    append("IpLocationArea")
    append(')')
  }

  override fun fromJson(reader: JsonReader): IpLocationArea {
    var city: String? = null
    var areaId: Int? = null
    var province: String? = null
    var parentId: Int? = null
    var areaLevel: String? = null
    var provinceId: Int? = null
    var cityId: Int? = null
    var districtId: Int? = null
    var streetId: Int? = null
    var listParams: OpaqueObject? = null
    // All bits start set, and each key read clears its own bit, so a bit still set marks a
    // parameter that must take its default. An explicit JSON null still clears the bit.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          city = nullableStringAdapter.fromJson(reader)
          mask = mask and (1 shl 0).inv()
        }
        1 -> {
          areaId = nullableIntAdapter.fromJson(reader)
          mask = mask and (1 shl 1).inv()
        }
        2 -> {
          province = nullableStringAdapter.fromJson(reader)
          mask = mask and (1 shl 2).inv()
        }
        3 -> {
          parentId = nullableIntAdapter.fromJson(reader)
          mask = mask and (1 shl 3).inv()
        }
        4 -> {
          areaLevel = nullableStringAdapter.fromJson(reader)
          mask = mask and (1 shl 4).inv()
        }
        5 -> {
          provinceId = nullableIntAdapter.fromJson(reader)
          mask = mask and (1 shl 5).inv()
        }
        6 -> {
          cityId = nullableIntAdapter.fromJson(reader)
          mask = mask and (1 shl 6).inv()
        }
        7 -> {
          districtId = nullableIntAdapter.fromJson(reader)
          mask = mask and (1 shl 7).inv()
        }
        8 -> {
          streetId = nullableIntAdapter.fromJson(reader)
          mask = mask and (1 shl 8).inv()
        }
        9 -> {
          listParams = nullableOpaqueObjectAdapter.fromJson(reader)
          mask = mask and (1 shl 9).inv()
        }
        -1 -> {
          // Unknown keys are discarded along with their whole value, nested or not, so extra
          // server fields don't fail parsing.
          reader.skipName()
          reader.skipValue()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // -1024 is -1 with bits 0 to 9 cleared, meaning all ten keys arrived and no default is needed.
    if (mask == -1024) {
      return IpLocationArea(city, areaId, province, parentId, areaLevel, provinceId, cityId, districtId, streetId, listParams)
    }
    val localConstructor: Constructor<IpLocationArea> = this.constructorRef
        ?: IpLocationArea::class.java.getDeclaredConstructor(
            String::class.java, Int::class.javaObjectType, String::class.java, Int::class.javaObjectType, String::class.java, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType, OpaqueObject::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
    // Example: with only city and area_id present the mask is -4, so bits 2 to 9 stay set and
    // those eight parameters take their defaults; the trailing null fills the marker parameter.
    return localConstructor.newInstance(city, areaId, province, parentId, areaLevel, provinceId, cityId, districtId, streetId, listParams, mask, null)
  }

  override fun toJson(writer: JsonWriter, value_: IpLocationArea?) {
    if (value_ == null) {
      // Null input is refused here; callers writing nullable values must wrap this adapter with
      // nullSafe.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("city")
    nullableStringAdapter.toJson(writer, value_.city)
    writer.name("area_id")
    nullableIntAdapter.toJson(writer, value_.areaId)
    writer.name("province")
    nullableStringAdapter.toJson(writer, value_.province)
    writer.name("parent_id")
    nullableIntAdapter.toJson(writer, value_.parentId)
    writer.name("area_level")
    nullableStringAdapter.toJson(writer, value_.areaLevel)
    writer.name("province_id")
    nullableIntAdapter.toJson(writer, value_.provinceId)
    writer.name("city_id")
    nullableIntAdapter.toJson(writer, value_.cityId)
    writer.name("district_id")
    nullableIntAdapter.toJson(writer, value_.districtId)
    writer.name("street_id")
    nullableIntAdapter.toJson(writer, value_.streetId)
    writer.name("list_params")
    nullableOpaqueObjectAdapter.toJson(writer, value_.listParams)
    writer.endObject()
  }
}
