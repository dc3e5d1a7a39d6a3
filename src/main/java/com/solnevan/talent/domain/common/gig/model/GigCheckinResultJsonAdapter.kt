/*
 * Reads and writes GigCheckinResult as a JSON object with the keys accept and distance_meter,
 * nesting the GigAccept value through Moshi's adapter for that type. fromJson clears bit 0 or bit
 * 1 of mask0 for each key it finds and skips all other keys. When both keys are found it calls the
 * constructor directly. Otherwise it uses the cached synthetic defaults constructor, so missing
 * keys take the data class defaults.
 */
package com.solnevan.talent.domain.common.gig.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonClass] 生成的 [GigCheckinResult] 适配器。
 */
@Suppress("DEPRECATION", "unused", "ArrayInDataClass", "REDUNDANT_ELSE_IN_WHEN")
internal class GigCheckinResultJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GigCheckinResult>() {
  private val options: JsonReader.Options = JsonReader.Options.of("accept", "distance_meter")

  private val gigAcceptAdapter: JsonAdapter<GigAccept> = moshi.adapter(GigAccept::class.java,
      emptySet(), "accept")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "distanceMeter")

  @Volatile
  private var constructorRef: Constructor<GigCheckinResult>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("GigCheckinResult").append(')')
  }

  override fun fromJson(reader: JsonReader): GigCheckinResult {
    // Null here is only a placeholder: if the key is absent, bit 0 stays set and the constructor
    // substitutes GigAccept() instead.
    var accept: GigAccept? = null
    var distanceMeter: Int? = 0
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null for either key throws rather than using the default.
          accept = gigAcceptAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accept", "accept",
              reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          distanceMeter = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("distanceMeter",
              "distance_meter", reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means both low bits are cleared. Example: a body with only distance_meter leaves
    // 0xfffffffd, so the reflective constructor gives accept its default while keeping the
    // distance that was read.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke constructor directly
      return GigCheckinResult(
          accept!!,
          distanceMeter!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (lazily cached)
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<GigCheckinResult> = this.constructorRef ?:
          GigCheckinResult::class.java.getDeclaredConstructor(GigAccept::class.java,
          Int::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
          accept,
          distanceMeter,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: GigCheckinResult?) {
    // Null is rejected; both keys are always written, with accept serialized by the nested
    // GigAccept adapter.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("accept")
    gigAcceptAdapter.toJson(writer, value_.accept)
    writer.name("distance_meter")
    intAdapter.toJson(writer, value_.distanceMeter)
    writer.endObject()
  }
}
