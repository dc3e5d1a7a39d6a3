/*
 * Converts ContactSnapshot to and from a JSON object keyed mobile, wechat and nickname. fromJson
 * records in a bitmask which keys it read, and if any is missing it builds the object through a
 * reflected defaults-aware constructor cached in constructorRef. toJson writes all three keys in a
 * fixed order.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ContactSnapshotJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ContactSnapshot>() {
  /**
   * Position picks the when branch in fromJson: 0 is mobile, 1 is wechat, 2 is nickname.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("mobile", "wechat", "nickname")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "mobile")

  /**
   * Volatile so a constructor cached by one thread is seen by others.
   */
  @Volatile
  private var constructorRef: Constructor<ContactSnapshot>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ContactSnapshot").append(')')
    }

  override fun fromJson(reader: JsonReader): ContactSnapshot {
    var mobile: String? = null
    var wechat: String? = null
    var nickname: String? = null
    // Bits start set, meaning use the default; reading a key clears its bit, even when its value
    // is null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          mobile = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          wechat = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          nickname = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All three fields were present: no defaults needed.
    if (mask0 == 0xfffffff8.toInt()) {
      return ContactSnapshot(
        mobile = mobile,
        wechat = wechat,
        nickname = nickname
      )
    }
    var localConstructor = constructorRef
    if (localConstructor == null) {
      // Parameters are the three values, the mask, and a marker passed as null.
      localConstructor = ContactSnapshot::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructor
    }
    return localConstructor.newInstance(
      mobile,
      wechat,
      nickname,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value: ContactSnapshot?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Null values still get their key; whether null is emitted depends on the writer's
    // serializeNulls setting.
    writer.name("mobile")
    nullableStringAdapter.toJson(writer, value.mobile)
    writer.name("wechat")
    nullableStringAdapter.toJson(writer, value.wechat)
    writer.name("nickname")
    nullableStringAdapter.toJson(writer, value.nickname)
    writer.endObject()
  }
}
