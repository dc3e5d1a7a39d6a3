/*
 * Converts ActionTargetsResponse to and from JSON with Moshi. fromJson walks the object once: it
 * matches the single known key through a prebuilt options table and hands the map to a nested map
 * adapter. It then builds the result in one of two ways. If the key was present, it calls the
 * primary constructor. If the key was absent, it uses a constructor found by reflection that fills
 * in the default. toJson always writes the one field.
 */
package com.solnevan.talent.domain.common.model

import com.solnevan.talent.domain.common.action.SemanticAction
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ActionTargetsResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ActionTargetsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("actions")

  private val actionsAdapter: JsonAdapter<Map<String, SemanticAction>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      SemanticAction::class.java), emptySet(), "actions")

  /**
   * Cached after the first reflective lookup and volatile, so a constructor stored by one thread
   * is visible to others; concurrent first calls may each do the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ActionTargetsResponse>? = null

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("ActionTargetsResponse").append(')') }

  public override fun fromJson(reader: JsonReader): ActionTargetsResponse? {
    var actions: Map<String, SemanticAction>? = null
    // Clearing bit 0 records that "actions" was seen; -1 marks every parameter as still defaulted.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          actions = actionsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: with "actions" present, mask0 becomes 0xfffffffe and the direct call runs. With it
    // absent, mask0 stays -1 and the reflective path applies the default of null.
    if (mask0 == 0xfffffffe.toInt()) {
      return ActionTargetsResponse(
        actions = actions,
      )
    } else {
      val localConstructor: Constructor<ActionTargetsResponse> = this.constructorRef ?:
          ActionTargetsResponse::class.java.getDeclaredConstructor(Map::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
          actions,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: ActionTargetsResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("actions")
    actionsAdapter.toJson(writer, value_.actions)
    writer.endObject()
  }
}
