/*
 * Maps AdPlacementItem to and from a JSON object with the keys id, title, image and action. It
 * uses separate adapters for the int, the strings and the nullable SemanticAction. fromJson tracks
 * seen keys in a bit mask, throws on an explicit null for id, title or image, accepts null for
 * action, and ignores unknown keys. A full set of keys goes to the direct constructor. Any gap
 * goes through a cached reflective constructor that supplies the defaults.
 */
package com.solnevan.talent.domain.common.model

import com.solnevan.talent.domain.common.action.SemanticAction
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class AdPlacementItemJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AdPlacementItem>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "image", "action")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val nullableSemanticActionAdapter: JsonAdapter<SemanticAction?> =
      moshi.adapter(SemanticAction::class.java, emptySet(), "action")

  @Volatile
  private var constructorRef: Constructor<AdPlacementItem>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("AdPlacementItem").append(')') }

  public override fun fromJson(reader: JsonReader): AdPlacementItem? {
    // Starting id at 0 rather than null keeps the later id!! and the reflective int argument from
    // being null when the key is missing. The mask, not this value, decides whether the default is
    // used.
    var id: Int? = 0
    var title: String? = null
    var image: String? = null
    var action: SemanticAction? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          image = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("image", "image",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // An explicit JSON null here is kept as null and still clears bit 3, which gives the
          // same result as the default.
          action = nullableSemanticActionAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: JSON with only id and image clears bits 0 and 2, leaving 0xfffffffa. Title and
    // action then take their defaults through the reflective constructor.
    if (mask0 == 0xfffffff0.toInt()) {
      val id_: Int = id!!
      return AdPlacementItem(
        id = id_,
        title = title!!,
        image = image!!,
        action = action,
      )
    } else {
      val localConstructor: Constructor<AdPlacementItem> = this.constructorRef ?:
          AdPlacementItem::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, String::class.java, SemanticAction::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
          id,
          title,
          image,
          action,
          mask0,
          null
      )
    }
  }

  /**
   * Throws on a null item. Every field, including a null action, is passed to its adapter in
   * declaration order.
   */
  public override fun toJson(writer: JsonWriter, value_: AdPlacementItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("image")
    stringAdapter.toJson(writer, value_.image)
    writer.name("action")
    nullableSemanticActionAdapter.toJson(writer, value_.action)
    writer.endObject()
  }
}
