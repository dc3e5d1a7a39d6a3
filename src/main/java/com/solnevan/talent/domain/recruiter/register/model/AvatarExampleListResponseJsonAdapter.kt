/*
 * Maps a JSON object with an optional "list" array to AvatarExampleListResponse. Each element goes
 * to whatever adapter Moshi resolves for AvatarExampleItem. fromJson tracks whether the key was
 * present in a one-bit mask and picks the direct or the reflective constructor. toJson always
 * writes the key.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AvatarExampleListResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<AvatarExampleListResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("list")

  /**
   * Built from a parameterized List<AvatarExampleItem> type so that the element type survives
   * erasure when Moshi looks up the adapter.
   */
  private val nullableListOfAvatarExampleItemAdapter: JsonAdapter<List<AvatarExampleItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AvatarExampleItem::class.java),
      emptySet(), "list")

  /**
   * Filled on the first reflective use and reused after that; concurrent first calls may each look
   * it up, and the last write wins.
   */
  @Volatile
  private var constructorRef: Constructor<AvatarExampleListResponse>? = null

  /**
   * 47 is 21 characters for the prefix, plus 25 for the class name, plus 1 for the parenthesis.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("AvatarExampleListResponse").append(')') }

  override fun fromJson(reader: JsonReader): AvatarExampleListResponse {
    var list: List<AvatarExampleItem>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          list = nullableListOfAvatarExampleItemAdapter.fromJson(reader)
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
    // 0xfffffffe means "list" was read, even as JSON null, which is then passed as null. An absent
    // key leaves the mask at -1, and the defaults constructor applies the declared default.
    return if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      AvatarExampleListResponse(
        list = list
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<AvatarExampleListResponse> =
          this.constructorRef ?: AvatarExampleListResponse::class.java.getDeclaredConstructor(List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      localConstructor.newInstance(
          list,
          mask0,
          /* DefaultConstructorMarker */ null
      ) }
  }

  override fun toJson(writer: JsonWriter, value_: AvatarExampleListResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("list")
    nullableListOfAvatarExampleItemAdapter.toJson(writer, value_.list)
    writer.endObject()
  }
}
