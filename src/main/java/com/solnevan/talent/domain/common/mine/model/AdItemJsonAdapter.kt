/*
 * Reads and writes AdItem with Moshi. fromJson scans the object once and tracks in a bit mask
 * whether "image" appeared. If it did, fromJson calls the plain constructor; if not, it calls the
 * reflected default-argument constructor cached in constructorRef. toJson writes the one field and
 * rejects a null value.
 */
package com.solnevan.talent.domain.common.mine.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AdItemJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AdItem>() {
  private val options: JsonReader.Options = JsonReader.Options.of("image")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "image")

  @Volatile
  private var constructorRef: Constructor<AdItem>? = null

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("AdItem").append(')')
    }

  override fun fromJson(reader: JsonReader): AdItem {
    var image: String? = null
    var _mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          image = nullableStringAdapter.fromJson(reader)
          // Clearing bit 0 marks image as supplied, so -1 becomes 0xfffffffe; an explicit JSON
          // null also counts as supplied.
          _mask0 = _mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown keys are skipped along with their values.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return if (_mask0 == 0xfffffffe.toInt()) {
      AdItem(
        image = image,
      )
    } else {
      // This constructor takes image, the mask and a null marker, and set mask bits select Kotlin
      // defaults. The lookup runs once, and Volatile makes the cached reference visible to other
      // threads.
      val localConstructor: Constructor<AdItem> = this.constructorRef ?:
          AdItem::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      localConstructor.newInstance(
        image,
        _mask0,
        null,
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: AdItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("image")
    nullableStringAdapter.toJson(writer, value_.image)
    writer.endObject()
  }
}
