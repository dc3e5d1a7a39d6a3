/*
 * Reads and writes InterestedCompanyItem as a JSON object with four snake_case keys, handing each
 * value to a per-type adapter from Moshi. fromJson matches keys by their index in options, clears
 * one mask bit for each key it finds and skips unknown keys. When the object ends, the mask
 * decides between the plain constructor and a Kotlin defaults constructor found by reflection and
 * cached. toJson writes the same four keys in a fixed order.
 */
package com.solnevan.talent.domain.seeker.activity.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InterestedCompanyItemJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<InterestedCompanyItem>() {
  /**
   * selectName returns a key's position in this list, 0 to 3, which the when branches in fromJson
   * depend on; it returns -1 for an unknown key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("company_id", "company_name",
      "company_logo", "interested_at")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "companyId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "companyName")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "companyLogo")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "interestedAt")

  @Volatile
  private var constructorRef: Constructor<InterestedCompanyItem>? = null

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("InterestedCompanyItem").append(')') }

  override fun fromJson(reader: JsonReader): InterestedCompanyItem {
    // Int and Long start as 0 rather than null because the defaults constructor takes them as
    // primitives, and reflection cannot pass null to a primitive parameter; the mask makes the
    // constructor ignore these placeholders when the key is missing.
    var companyId: Int? = 0
    var companyName: String? = null
    var companyLogo: String? = null
    var interestedAt: Long? = 0L

    // Bits 0 to 3 map to company_id, company_name, company_logo and interested_at, and any bit
    // still set after parsing tells the defaults constructor to use that property's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          companyId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("companyId",
              "company_id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          companyName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("companyName",
              "company_name", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // Unlike the other three keys, a JSON null is accepted here and stored as null.
          companyLogo = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          interestedAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("interestedAt",
              "interested_at", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, if only company_id and company_name are present, the mask ends as 0xfffffffc,
    // so this check fails and companyLogo and interestedAt take their defaults of null and 0.
    if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with default values are present, invoke the constructor directly.
      return InterestedCompanyItem(
        companyId = companyId ?: throw Util.missingProperty("companyId", "company_id", reader),
        companyName = companyName as String,
        companyLogo = companyLogo,
        interestedAt = interestedAt ?: throw Util.missingProperty("interestedAt", "interested_at",
            reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<InterestedCompanyItem> = this.constructorRef ?:
          InterestedCompanyItem::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, String::class.java, Long::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
          companyId,
          companyName,
          companyLogo,
          interestedAt,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: InterestedCompanyItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("company_id")
    intAdapter.toJson(writer, value_.companyId)
    writer.name("company_name")
    stringAdapter.toJson(writer, value_.companyName)
    writer.name("company_logo")
    nullableStringAdapter.toJson(writer, value_.companyLogo)
    writer.name("interested_at")
    longAdapter.toJson(writer, value_.interestedAt)
    writer.endObject()
  }
}
