/*
 * Reads and writes RegionNodeResponse as a JSON object with one key, node, and hands its value to
 * a nullable CityItem adapter. fromJson uses a bit mask to record whether node appeared. If node
 * appeared, it calls the plain constructor; if node was missing, it reflectively calls the Kotlin
 * defaults constructor so that the declared default applies.
 */
package com.solnevan.talent.domain.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class RegionNodeResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RegionNodeResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("node")

  private val nullableCityItemAdapter: JsonAdapter<CityItem?> = moshi.adapter(CityItem::class.java,
      emptySet(), "node")

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("RegionNodeResponse").append(')') }

  /**
   * Holds the defaults constructor after its first lookup, so later reads skip
   * getDeclaredConstructor.
   */
  @Volatile
  private var constructorRef: Constructor<RegionNodeResponse>? = null

  public override fun fromJson(reader: JsonReader): RegionNodeResponse {
    var node: CityItem? = null
    // Every bit starts set, meaning "use the default"; bit 0 is cleared once node is read, even
    // when its value is JSON null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          node = nullableCityItemAdapter.fromJson(reader)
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
    // Matches only when node was present; for an empty object {} the mask stays -1 and the
    // reflective branch runs.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return RegionNodeResponse(
          node = node,
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val constructor = this.constructorRef ?: RegionNodeResponse::class.java.getDeclaredConstructor(CityItem::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return constructor.newInstance(
          node,
          mask0,
          null,
      )
    }}

  public override fun toJson(writer: JsonWriter, value_: RegionNodeResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("node")
    nullableCityItemAdapter.toJson(writer, value_.node)
    writer.endObject()
  }
}
