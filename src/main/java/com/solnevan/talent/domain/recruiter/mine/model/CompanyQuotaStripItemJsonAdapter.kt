/*
 * Converts CompanyQuotaStripItem to and from a JSON object with the keys code, title, left, total,
 * used and kind. fromJson matches each key by its index in options and reads it with one of two
 * shared delegate adapters. Each key it reads clears that key's bit in a mask. If every key was
 * read, the primary constructor is called; otherwise a default-argument constructor is looked up
 * by reflection and cached.
 */
package com.solnevan.talent.domain.recruiter.mine.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CompanyQuotaStripItemJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CompanyQuotaStripItem>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "title", "left", "total",
      "used", "kind")

  /**
   * One String adapter serves code, title and kind, and one Int adapter serves left, total and
   * used.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "code")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "left")

  @Volatile
  private var constructorRef: Constructor<CompanyQuotaStripItem>? = null

  override fun toString(): String = "GeneratedJsonAdapter(CompanyQuotaStripItem)"

  override fun fromJson(reader: JsonReader): CompanyQuotaStripItem {
    var code: String? = null
    var title: String? = null
    // The 0 here is only a placeholder: while a key's bit stays set, the default-argument
    // constructor ignores the value passed and uses the property's declared default.
    var left: Int? = 0
    var total: Int? = 0
    var used: Int? = 0
    var kind: String? = null
    // One bit per parameter; a cleared bit means the value was read from JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's position in options (code is 0, kind is 5), or -1 for any
      // other name; a repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> {
          code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
              reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          left = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("left", "left",
              reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total",
              reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          used = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("used", "used",
              reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          kind = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("kind", "kind",
              reader)
          mask0 = mask0 and 0x20.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing all six bits from 0x01 to 0x20 leaves exactly 0x3f.inv(). In that case each var
    // holds a non-null value, so the casts hold.
    if (mask0 == 0x3f.inv()) {
      // All parameters were present
      return CompanyQuotaStripItem(
          code = code as String,
          title = title as String,
          left = left as Int,
          total = total as Int,
          used = used as Int,
          kind = kind as String
      )
    }
    // Missing values fall back to the defaults through the synthetic constructor
    val localConstructor: Constructor<CompanyQuotaStripItem> = this.constructorRef
        ?: CompanyQuotaStripItem::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Example: if only code and kind are read, mask0 is 0x21.inv(), so title, left, total and used
    // take their defaults; the null fills the marker slot.
    return localConstructor.newInstance(code, title, left, total, used, kind, mask0, null)
  }

  /**
   * Writes all six keys in a fixed order, even values equal to their defaults; a null item throws
   * instead of producing JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: CompanyQuotaStripItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("left")
    intAdapter.toJson(writer, value_.left)
    writer.name("total")
    intAdapter.toJson(writer, value_.total)
    writer.name("used")
    intAdapter.toJson(writer, value_.used)
    writer.name("kind")
    stringAdapter.toJson(writer, value_.kind)
    writer.endObject()
  }
}
