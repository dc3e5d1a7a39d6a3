/*
 * Converts GigTradeListData to and from a JSON object with a single list key, and Moshi's adapter
 * for List<GigTrade> handles each element. fromJson uses the same mask scheme as the trade
 * adapter. It clears one bit when list arrives and calls the primary constructor when the mask is
 * -2. Otherwise it uses the cached reflective default-arguments constructor, which yields an empty
 * list.
 */
package com.solnevan.talent.domain.common.gig.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Fields:
 * - list: List<GigTrade>
 */
public class GigTradeListDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GigTradeListData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("list")

  private val listOfGigTradeAdapter: JsonAdapter<List<GigTrade>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GigTrade::class.java), emptySet(),
      "list")

  @Volatile
  private var constructorRef: java.lang.reflect.Constructor<GigTradeListData>? = null

  override public fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("GigTradeListData").append(')')
  }

  override public fun fromJson(reader: JsonReader): GigTradeListData {
    var `list`: List<GigTrade>? = null
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for list throws rather than becoming an empty list.
        0 -> {
          // list
          `list` = listOfGigTradeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("list",
              "list", reader)
          mask = mask and 1.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing bit 1 from -1 gives -2, so -2 means list was read; an object without a list key
    // keeps -1 and takes the default path.
    if (mask == -2) {
      return GigTradeListData(
          list = `list`!!
      )
    } else {
      val localConstructor: Constructor<GigTradeListData> = this.constructorRef ?:
          GigTradeListData::class.java.getDeclaredConstructor(List::class.java, Int::class.java,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
      }
      return localConstructor.newInstance(
          `list`,
          mask,
          null
      )
    }
  }

  override public fun toJson(writer: JsonWriter, value_: GigTradeListData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The list key is written even when the list is empty, so the output always carries it.
    writer.beginObject()
    writer.name("list")
    listOfGigTradeAdapter.toJson(writer, value_.list)
    writer.endObject()
  }
}
