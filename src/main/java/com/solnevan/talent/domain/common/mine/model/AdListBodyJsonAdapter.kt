/*
 * Moshi adapter for AdListBody. fromJson reads "list" through a List<AdItem> adapter, records its
 * presence by clearing bit 0 of _mask0 and skips other keys. It builds the body directly when the
 * key was present, and otherwise through the default-argument constructor, which is reflected once
 * and cached. toJson writes "list" and throws on a null body.
 */
package com.solnevan.talent.domain.common.mine.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AdListBodyJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AdListBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("list")

  /**
   * Moshi's list adapter reads each element with the adapter Moshi resolves for AdItem, and a JSON
   * null list yields null.
   */
  private val nullableListOfAdItemAdapter: JsonAdapter<List<AdItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AdItem::class.java), emptySet(),
      "list")

  @Volatile
  private var constructorRef: Constructor<AdListBody>? = null

  /**
   * Capacity 32 equals the length of the resulting string.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("AdListBody").append(')')
    }

  override fun fromJson(reader: JsonReader): AdListBody {
    var list: List<AdItem>? = null
    var _mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          list = nullableListOfAdItemAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return if (_mask0 == 0xfffffffe.toInt()) {
      AdListBody(
        list = list,
      )
    } else {
      val localConstructor: Constructor<AdListBody> = this.constructorRef ?:
          AdListBody::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      localConstructor.newInstance(
        list,
        _mask0,
        null,
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: AdListBody?) {
    if (value_ == null) {
      // A null body must go through nullSafe(), while a null list is left to the writer's
      // serializeNulls setting.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("list")
    nullableListOfAdItemAdapter.toJson(writer, value_.list)
    writer.endObject()
  }
}
