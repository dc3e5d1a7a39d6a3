/*
 * Reads and writes OcrLicenseResult as a JSON object keyed legal_person, unified_social_code,
 * company_name and company_fullname. The first three go through a non-null string adapter, so an
 * explicit JSON null for any of them fails. A missing key instead leaves that property at its
 * empty-string default. The keys that appeared are tracked in a bitmask that selects the
 * constructor, and the reflective fallback is cached in a volatile field.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OcrLicenseResultJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OcrLicenseResult>() {
  private val options: JsonReader.Options = JsonReader.Options.of("legal_person",
      "unified_social_code", "company_name", "company_fullname")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "legalPerson")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "companyFullName")

  @Volatile
  private var constructorRef: Constructor<OcrLicenseResult>? = null

  /**
   * Capacity 38 is the exact label length: 21 for the prefix with its parenthesis, 16 for the
   * class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("OcrLicenseResult").append(')') }

  override fun fromJson(reader: JsonReader): OcrLicenseResult {
    var legalPerson: String? = null
    var unifiedSocialCode: String? = null
    var companyName: String? = null
    var companyFullName: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A present key with a JSON null value fails here through unexpectedNull, which names
          // both the property and the JSON key; an absent key would instead take the default.
          legalPerson = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("legalPerson",
              "legal_person", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          unifiedSocialCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unifiedSocialCode", "unified_social_code", reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          companyName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("companyName",
              "company_name", reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          companyFullName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        -1 -> {
          // For an unknown key, both the name and its value are skipped so the reader stays
          // positioned on the next entry.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All four bits cleared means each non-null string was assigned, which is what makes the !!
    // below hold.
    if (mask0 == 0xfffffff0.toInt()) {
      return OcrLicenseResult(
        legalPerson = legalPerson!!,
        unifiedSocialCode = unifiedSocialCode!!,
        companyName = companyName!!,
        companyFullName = companyFullName,
      )
    } else {
      // Example: if only company_name is present, mask0 is 0xfffffffb, so legalPerson,
      // unifiedSocialCode and companyFullName take their defaults in the default-argument
      // constructor.
      val localConstructor: Constructor<OcrLicenseResult> = this.constructorRef ?:
          OcrLicenseResult::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
        legalPerson,
        unifiedSocialCode,
        companyName,
        companyFullName,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: OcrLicenseResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("legal_person")
    stringAdapter.toJson(writer, value_.legalPerson)
    writer.name("unified_social_code")
    stringAdapter.toJson(writer, value_.unifiedSocialCode)
    writer.name("company_name")
    stringAdapter.toJson(writer, value_.companyName)
    writer.name("company_fullname")
    nullableStringAdapter.toJson(writer, value_.companyFullName)
    writer.endObject()
  }
}
