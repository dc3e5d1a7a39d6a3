/*
 * Converts ResumePrivacy to and from JSON with Moshi, using one nullable Int adapter for all three
 * fields. fromJson matches keys by their position in options, clears one mask bit for each key it
 * finds and skips unknown keys. The mask then decides whether the plain constructor can be called
 * or the cached reflective defaults constructor is needed. toJson always writes all three keys in
 * a fixed order.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

@Suppress("unused")
public  class ResumePrivacyJsonAdapter(moshi: Moshi) : JsonAdapter<ResumePrivacy>() {
  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ResumePrivacy").append(')') }

  /**
   * selectName returns indices 0, 1 and 2 for these keys in this order, so the when branches must
   * stay aligned with it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("hide_mobile", "hide_realname",
      "open_status")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "hideMobile")

  @Volatile
  private var constructorRef: Constructor<ResumePrivacy>? = null

  @Throws(IOException::class)
  public override fun fromJson(reader: JsonReader): ResumePrivacy {
    var hideMobile: Int? = null
    var hideRealname: Int? = null
    var openStatus: Int? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          hideMobile = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }

        1 -> {
          hideRealname = nullableIntAdapter.fromJson(reader)
          // Bits 0, 1 and 2 belong to hideMobile, hideRealname and openStatus.
          mask0 = mask0 and 0xfffffffd.toInt()
        }

        2 -> {
          openStatus = nullableIntAdapter.fromJson(reader)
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
    // 0xfffffff8 means all three bits are cleared. With only "hide_mobile" present, mask0 is
    // 0xfffffffe, so the defaults path fills the other two fields with null.
    return if (mask0 == 0xfffffff8.toInt()) {
      ResumePrivacy(
        hideMobile = hideMobile,
        hideRealname = hideRealname,
        openStatus = openStatus
      )
    } else {
      // The parameter types must match the constructor exactly: three boxed Ints, then the Int
      // mask, then the marker.
      val localConstructor: Constructor<ResumePrivacy> = this.constructorRef ?:
          ResumePrivacy::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          hideMobile,
          hideRealname,
          openStatus,
          mask0,
          null
      )
    }
  }

  @Throws(IOException::class)
  public override fun toJson(writer: JsonWriter, `value`: ResumePrivacy?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("hide_mobile")
    nullableIntAdapter.toJson(writer, `value`.hideMobile)
    writer.name("hide_realname")
    nullableIntAdapter.toJson(writer, `value`.hideRealname)
    writer.name("open_status")
    nullableIntAdapter.toJson(writer, `value`.openStatus)
    writer.endObject()
  }
}
