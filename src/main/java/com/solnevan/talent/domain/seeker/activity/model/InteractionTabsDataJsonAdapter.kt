/*
 * Converts InteractionTabsData to and from a JSON object whose only key is "list", handing the
 * array of InteractionTabItem entries to a list adapter obtained from Moshi. While reading, a bit
 * mask records whether "list" was seen. If it was, the primary constructor is called. Otherwise a
 * reflectively found defaults constructor receives the mask so Kotlin applies the property's
 * default, and that constructor is looked up once and kept in a shared field.
 */
package com.solnevan.talent.domain.seeker.activity.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InteractionTabsDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<InteractionTabsData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("list")

  private val listOfInteractionTabItemAdapter: JsonAdapter<List<InteractionTabItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, InteractionTabItem::class.java),
      emptySet(), "list")

  /**
   * Volatile so that a constructor cached by one thread is visible to the others.
   */
  @Volatile
  private var constructorRef: Constructor<InteractionTabsData>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("InteractionTabsData").append(')') }

  override fun fromJson(reader: JsonReader): InteractionTabsData {
    var list: List<InteractionTabItem>? = null
    // Starts with every bit set, and bit 0 stands for list; reading the key clears that bit, so an
    // object containing "list" ends with 0xfffffffe.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null throws here instead of falling back to the default, because the property
          // is not nullable.
          list = listOfInteractionTabItemAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("list", "list", reader)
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
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with default values are present, invoke the constructor directly.
      return InteractionTabsData(
        list = list as List<InteractionTabItem>
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<InteractionTabsData> = this.constructorRef ?:
          InteractionTabsData::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          list,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: InteractionTabsData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("list")
    listOfInteractionTabItemAdapter.toJson(writer, value_.list)
    writer.endObject()
  }
}
