/*
 * Moshi adapter for BlockedCompany. fromJson reads known keys in any order, clears one mask bit
 * per field seen and skips unknown keys. When all five fields are present it calls the data-class
 * constructor directly. Otherwise it calls a cached reflective constructor that takes the mask and
 * applies Kotlin defaults for unseen fields. toJson always writes all five keys in declaration
 * order.
 */
package com.solnevan.talent.domain.seeker.privacy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BlockedCompanyJsonAdapter(moshi: Moshi) : JsonAdapter<BlockedCompany>() {

  /**
   * The position in this list is what selectName returns, and it picks the branch and mask bit
   * below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("block_id", "company_id",
      "company_name", "company_logo", "block_time")

  /**
   * Shared by block_id and company_id, while stringAdapter serves company_name and block_time.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "blockId")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "companyName")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "companyLogo")

  @Volatile
  private var constructorRef: Constructor<BlockedCompany>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("BlockedCompany")
      append(')') }

  override fun fromJson(reader: JsonReader): BlockedCompany {
    // Int slots start at 0 rather than null because the reflective call unboxes them into
    // primitive parameters; when a bit is still set, the constructor substitutes the default
    // anyway.
    var blockId: Int? = 0
    var companyId: Int? = 0
    var companyName: String? = null
    var companyLogo: String? = null
    var blockTime: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          blockId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("blockId", "block_id",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          companyId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("companyId",
              "company_id", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          companyName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("companyName",
              "company_name", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // Only company_logo accepts JSON null; the other fields throw on null rather than taking
          // their defaults.
          companyLogo = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          blockTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("blockTime",
              "block_time", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 means bits 0 to 4 are all cleared. Example: reading only block_id and
    // company_name clears bits 0 and 2, giving 0xfffffffa, so companyId, companyLogo and blockTime
    // get their defaults.
    if (mask0 == 0xffffffe0.toInt()) {
      return BlockedCompany(
        blockId = blockId!!,
        companyId = companyId!!,
        companyName = companyName!!,
        companyLogo = companyLogo,
        blockTime = blockTime!!
      )
    } else {
      // The parameter list mirrors the synthetic default constructor: the five fields, then the
      // int mask, then the marker, which is passed as null.
      val localConstructor: Constructor<BlockedCompany> = this.constructorRef ?:
          BlockedCompany::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
          blockId,
          companyId,
          companyName,
          companyLogo,
          blockTime,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: BlockedCompany?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("block_id")
    intAdapter.toJson(writer, value_.blockId)
    writer.name("company_id")
    intAdapter.toJson(writer, value_.companyId)
    writer.name("company_name")
    stringAdapter.toJson(writer, value_.companyName)
    writer.name("company_logo")
    nullableStringAdapter.toJson(writer, value_.companyLogo)
    writer.name("block_time")
    stringAdapter.toJson(writer, value_.blockTime)
    writer.endObject()
  }
}
