/*
 * Converts InteractionTabItem to and from a JSON object with type_key, title and count keys.
 * fromJson clears one mask bit for each key it sees. It uses the primary constructor only when all
 * three keys appeared, and otherwise a cached reflected defaults constructor that fills in the
 * absent properties. toJson writes all three back.
 */
package com.solnevan.talent.domain.seeker.activity.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InteractionTabItemJsonAdapter(moshi: Moshi) : JsonAdapter<InteractionTabItem>() {

  private val options: JsonReader.Options =
    JsonReader.Options.of("type_key", "title", "count")

  private val stringAdapter: JsonAdapter<String> =
    moshi.adapter(String::class.java, emptySet(), "typeKey")

  private val nullableIntAdapter: JsonAdapter<Int?> =
    moshi.adapter(Int::class.javaObjectType, emptySet(), "count")

  @Volatile
  private var constructorRef: Constructor<InteractionTabItem>? = null

  override fun fromJson(reader: JsonReader): InteractionTabItem {
    var typeKey: String? = null
    var title: String? = null
    var count: Int? = null
    var mask = -1

    reader.beginObject()

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // type_key and title may be absent but not null, since an explicit null throws
          // unexpectedNull. Bits 0 and 1 match their parameter positions.
          typeKey = stringAdapter.fromJson(reader)
                      ?: throw Util.unexpectedNull("typeKey", "type_key", reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          title = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("title", "title", reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          // count accepts null, and clearing bit 2 means an explicit null replaces the default.
          count = nullableIntAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
      }
    }

    reader.endObject()

    // 0xfffffff8 means bits 0 to 2 are all cleared. Example: {"title":"A"} leaves mask at
    // 0xfffffffd, so the else branch runs with bits 0 and 2 set, and typeKey and count take their
    // defaults.
    if (mask == 0xfffffff8.toInt()) {
      return InteractionTabItem(
        typeKey = typeKey!!,
        title = title!!,
        count = count,
      )
    } else {
      val localConstructor: Constructor<InteractionTabItem> =
        constructorRef ?: InteractionTabItem::class.java.getDeclaredConstructor(
          String::class.java,
          String::class.java,
          Int::class.javaObjectType,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }
      // Absent values are passed as null, and the constructor substitutes defaults for every
      // parameter whose mask bit is still set.
      return localConstructor.newInstance(
        typeKey,
        title,
        count,
        mask,
        null,
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: InteractionTabItem?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("type_key")
    stringAdapter.toJson(writer, value.typeKey)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("count")
    nullableIntAdapter.toJson(writer, value.count)
    writer.endObject()
  }

  override fun toString(): String = buildString(40) {
    append("GeneratedJsonAdapter(").append("InteractionTabItem").append(')')
  }
}
