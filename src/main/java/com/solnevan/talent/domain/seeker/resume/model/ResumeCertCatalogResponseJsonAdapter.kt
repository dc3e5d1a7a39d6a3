/*
 * Converts ResumeCertCatalogResponse to and from a JSON object whose only key, list, holds an
 * array of ResumeCertCatalogItem handled by a list adapter taken from Moshi at construction. When
 * list appears, the primary constructor is used. When it is missing, the defaults constructor is
 * looked up by reflection once, cached, and called with the mask so that the declared null default
 * applies.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ResumeCertCatalogResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ResumeCertCatalogResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("list")

  /**
   * The element type is built with Types so Moshi resolves the item adapter for
   * List<ResumeCertCatalogItem>.
   */
  private val nullableListOfResumeCertCatalogItemAdapter:
      JsonAdapter<List<ResumeCertCatalogItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ResumeCertCatalogItem::class.java), emptySet(), "list")

  @Volatile
  private var constructorRef: Constructor<ResumeCertCatalogResponse>? = null

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("ResumeCertCatalogResponse").append(')') }

  override fun fromJson(reader: JsonReader): ResumeCertCatalogResponse {
    var list: List<ResumeCertCatalogItem>? = null
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // list
          list = nullableListOfResumeCertCatalogItemAdapter.fromJson(reader)
          // This sets the all-but-bit-0 value directly rather than clearing a bit, which gives the
          // same result because list is the only tracked key; a JSON null list still counts as
          // present.
          mask = 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Without a list key the mask stays -1, so the reflective path runs with bit 0 set and list
    // falls back to its default.
    if (mask == 0xfffffffe.toInt()) {
       return ResumeCertCatalogResponse(
        list = list
      )
    } else {

      // The parameters are the list, the int mask and the defaults marker, which is passed as
      // null.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = constructorRef ?: ResumeCertCatalogResponse::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }

      return localConstructor.newInstance(
        list,
        mask,
        null
      )
    }
  }

  /**
   * Passing a null response throws; a null list is handed to the list adapter.
   */
  override fun toJson(writer: JsonWriter, value_: ResumeCertCatalogResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("list")
    nullableListOfResumeCertCatalogItemAdapter.toJson(writer, value_.list)

    writer.endObject()
  }
}
