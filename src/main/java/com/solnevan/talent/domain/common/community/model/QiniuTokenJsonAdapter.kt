/*
 * Converts QiniuToken to and from a JSON object with "token" and "domain" strings. Reading matches
 * names against a fixed option list, refuses a JSON null for either field and skips unknown names.
 * It tracks in a bit mask which fields arrived. When both arrived, the plain constructor is used.
 * Otherwise a cached reflective constructor receives the mask, so absent fields take their
 * empty-string defaults.
 */
package com.solnevan.talent.domain.common.community.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class QiniuTokenJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<QiniuToken>() {
  private val options: JsonReader.Options = JsonReader.Options.of("token", "domain")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "token")

  @Volatile
  private var constructorRef: Constructor<QiniuToken>? = null

  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("QiniuToken").append(')') }

  @Suppress("DEPRECATION", "UNCHECKED_CAST")
  public override fun fromJson(reader: JsonReader): QiniuToken {
    var token: String? = null
    var domain: String? = null
    // Bit 0 tracks token and bit 1 tracks domain; a cleared bit means that field was read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A key that is present with a null value throws instead of falling back to the default,
          // because the property type is non-null.
          token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          domain = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("domain", "domain",
              reader)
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
    // Example: a body with only "token" leaves mask0 at 0xfffffffe rather than 0xfffffffc, so the
    // reflective branch runs and domain becomes an empty string.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return QiniuToken(
          token = token!!,
          domain = domain!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST", "RedundantSuppression")
      val localConstructor: Constructor<QiniuToken> = this.constructorRef ?:
          QiniuToken::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          // The constructor that is looked up is stored in the volatile field, so later calls skip
          // the lookup.
          this.constructorRef = it }
      return localConstructor.newInstance(
          token,
          domain,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: QiniuToken?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("token")
    stringAdapter.toJson(writer, value_.token)
    writer.name("domain")
    stringAdapter.toJson(writer, value_.domain)
    writer.endObject()
  }
}
