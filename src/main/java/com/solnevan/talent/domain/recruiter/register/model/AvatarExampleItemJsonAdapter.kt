/*
 * Maps JSON objects with optional "image" and "url" strings to AvatarExampleItem and back for
 * Moshi. fromJson records in a bit mask which keys appeared, then calls either the primary
 * constructor or a cached reflective defaults constructor. toJson writes both keys in a fixed
 * order.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AvatarExampleItemJsonAdapter(moshi: Moshi) : JsonAdapter<AvatarExampleItem>() {
  private val options: JsonReader.Options = JsonReader.Options.of("image", "url")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "image")

  @Volatile
  private var constructorRef: Constructor<AvatarExampleItem>? = null

  /**
   * Capacity 39 is the exact length of the result: 21 characters for the prefix, 17 for the class
   * name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("AvatarExampleItem").append(')') }

  override fun fromJson(reader: JsonReader): AvatarExampleItem {
    var image: String? = null
    var url: String? = null
    // All bits start set to mean "missing"; reading image clears bit 0 and reading url clears bit
    // 1, even when the JSON value is null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          image = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          url = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask equals this only when both bits were cleared. With just image present the mask is
    // 0xfffffffe, so the defaults constructor runs and gives url its declared default.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AvatarExampleItem(
        image = image,
        url = url
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<AvatarExampleItem> =
          this.constructorRef ?: AvatarExampleItem::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
          image,
          url,
          mask0,
          /* DefaultConstructorMarker */ null
      ) }
  }

  override fun toJson(writer: JsonWriter, value_: AvatarExampleItem?) {
    if (value_ == null) {
      // Throws on a null item; whether null fields show up in the output depends on the writer's
      // serializeNulls setting.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("image")
    nullableStringAdapter.toJson(writer, value_.image)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.endObject()
  }
}
