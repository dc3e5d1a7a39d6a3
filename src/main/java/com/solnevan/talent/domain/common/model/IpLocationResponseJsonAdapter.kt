/*
 * Converts IpLocationResponse to and from JSON with Moshi, using the same mask scheme as the area
 * adapter. Each key read clears a bit; a full set calls the constructor directly, and otherwise a
 * cached reflective default-argument constructor applies the defaults. The nested area object goes
 * to the adapter Moshi supplies for IpLocationArea.
 */
package com.solnevan.talent.domain.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class IpLocationResponseJsonAdapter(moshi: Moshi) : JsonAdapter<IpLocationResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("ip", "area", "lat", "lng")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "ip")

  private val nullableIpLocationAreaAdapter: JsonAdapter<IpLocationArea?> = moshi.adapter(IpLocationArea::class.java, emptySet(), "area")

  @Volatile
  private var constructorRef: Constructor<IpLocationResponse>? = null

  override fun toString(): String = buildString(40) {
    append("GeneratedJsonAdapter(")
    append("IpLocationResponse")
    append(')')
  }

  override fun fromJson(reader: JsonReader): IpLocationResponse {
    var ip: String? = null
    var area: IpLocationArea? = null
    var latitude: String? = null
    var longitude: String? = null
    // Bits 0 to 3 track ip, area, lat and lng; a bit still set after reading means that key was
    // absent.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          ip = nullableStringAdapter.fromJson(reader)
          mask = mask and (1 shl 0).inv()
        }
        1 -> {
          area = nullableIpLocationAreaAdapter.fromJson(reader)
          mask = mask and (1 shl 1).inv()
        }
        2 -> {
          latitude = nullableStringAdapter.fromJson(reader)
          mask = mask and (1 shl 2).inv()
        }
        3 -> {
          longitude = nullableStringAdapter.fromJson(reader)
          mask = mask and (1 shl 3).inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // -16 is -1 with the four low bits cleared, so every key was present.
    if (mask == -16) {
      return IpLocationResponse(ip, area, latitude, longitude)
    }
    // The parameter list is the four fields, then the Int mask, then the marker type; the lookup
    // happens once and is cached.
    val localConstructor: Constructor<IpLocationResponse> = this.constructorRef
        ?: IpLocationResponse::class.java.getDeclaredConstructor(
            String::class.java, IpLocationArea::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
    // Example: a body with only ip gives mask -2, so area, lat and lng take their null defaults.
    return localConstructor.newInstance(ip, area, latitude, longitude, mask, null)
  }

  override fun toJson(writer: JsonWriter, value_: IpLocationResponse?) {
    // Writing null throws; wrap this adapter with nullSafe for nullable values.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ip")
    nullableStringAdapter.toJson(writer, value_.ip)
    writer.name("area")
    nullableIpLocationAreaAdapter.toJson(writer, value_.area)
    writer.name("lat")
    nullableStringAdapter.toJson(writer, value_.latitude)
    writer.name("lng")
    nullableStringAdapter.toJson(writer, value_.longitude)
    writer.endObject()
  }
}
