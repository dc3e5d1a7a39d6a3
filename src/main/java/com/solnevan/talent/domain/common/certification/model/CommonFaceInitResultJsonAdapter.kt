/*
 * Reads and writes CommonFaceInitResult as a JSON object of three strings. fromJson reads all
 * three through one String adapter, rejects explicit nulls, and records the keys it saw in the low
 * three bits of mask0. If all three are present it builds the object directly. Otherwise it uses a
 * cached reflected constructor that puts empty-string defaults in for the missing keys. toJson
 * always writes the three keys in the same order.
 */
package com.solnevan.talent.domain.common.certification.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CommonFaceInitResultJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CommonFaceInitResult>() {
  /**
   * The indices 0 to 2 match both the when branches and mask bits 0 to 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("certify_id", "real_name",
      "scene")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "certifyId")

  @Volatile
  private var constructorRef: Constructor<CommonFaceInitResult>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("CommonFaceInitResult").append(')')
  }

  override fun fromJson(reader: JsonReader): CommonFaceInitResult {
    // These locals are nullable only to mean "not read yet". The class fields themselves are
    // non-null.
    var certifyId: String? = null
    var realName: String? = null
    var scene: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null throws. Only an absent key falls back to the empty string.
          certifyId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("certifyId",
              "certify_id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          realName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("realName",
              "real_name", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          scene = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scene", "scene",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This value means the low three bits are all cleared, so every key was read and the !! calls
    // below cannot fail.
    if (mask0 == 0xfffffff8.toInt()) {
      return CommonFaceInitResult(
        certifyId = certifyId!!,
        realName = realName!!,
        scene = scene!!,
      )
    } else {
      // Example: a body holding only certify_id leaves mask0 at 0xfffffffe. Bits 1 and 2 stay set,
      // so real_name and scene become empty strings.
      val localConstructor = this.constructorRef
          ?: CommonFaceInitResult::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it
          }
      // Missing values are still null here, and the constructor replaces them because their mask
      // bits are set. The last null fills the marker.
      return localConstructor.newInstance(certifyId, realName, scene, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: CommonFaceInitResult?) {
    // Only non-null values are written. A nullable value needs the nullSafe wrapper.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("certify_id")
    stringAdapter.toJson(writer, value.certifyId)
    writer.name("real_name")
    stringAdapter.toJson(writer, value.realName)
    writer.name("scene")
    stringAdapter.toJson(writer, value.scene)
    writer.endObject()
  }
}
