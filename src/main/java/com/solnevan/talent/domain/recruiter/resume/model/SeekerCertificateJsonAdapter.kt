/*
 * Reads and writes SeekerCertificate as a JSON object through Moshi, using one nullable Int
 * delegate for id and one nullable String delegate shared by the five text fields. fromJson
 * records in a bit mask which of the six keys appeared. It picks the plain constructor only when
 * all six are present, and otherwise uses the reflected defaults constructor cached in
 * constructorRef. toJson emits all six keys in the order of options.
 */
package com.solnevan.talent.domain.recruiter.resume.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "UNCHECKED_CAST", "ArrayInDataClass", "ConstPropertyName",
    "RedundantExplicitType", "LocalVariableName", "RedundantVisibilityModifier")
public class SeekerCertificateJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SeekerCertificate>() {
  /**
   * Index order here decides which branch in fromJson handles each key and which mask bit it
   * clears.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "cert_name", "name",
      "certificate_name", "issue_org", "issue_date")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "certName")

  @Volatile
  private var constructorRef: Constructor<SeekerCertificate>? = null

  /**
   * 39 is the exact length: 21 for the prefix, 17 for the type name, 1 for the parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("SeekerCertificate").append(')') }

  override fun fromJson(reader: JsonReader): SeekerCertificate {
    var id: Int? = null
    var certName: String? = null
    var name: String? = null
    var certificateName: String? = null
    var issueOrg: String? = null
    var issueDate: String? = null
    // Bit n is cleared when options key n is read, even if its value is null.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            id = nullableIntAdapter.fromJson(reader)
            mask = mask and (1.inv())
        }
        1 -> {
            certName = nullableStringAdapter.fromJson(reader)
            mask = mask and (2.inv())
        }
        2 -> {
            name = nullableStringAdapter.fromJson(reader)
            mask = mask and (4.inv())
        }
        3 -> {
            certificateName = nullableStringAdapter.fromJson(reader)
            mask = mask and (8.inv())
        }
        4 -> {
            issueOrg = nullableStringAdapter.fromJson(reader)
            mask = mask and (16.inv())
        }
        5 -> {
            issueDate = nullableStringAdapter.fromJson(reader)
            mask = mask and (32.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffc0 has the low six bits clear, so it matches only when all six keys were present.
    // Example: {"id":3,"name":"X"} leaves -1 and not 1 and not 4 = 0xfffffffa, so the reflective
    // path runs with bits 1, 3, 4 and 5 set; since every default in SeekerCertificate is null,
    // those fields come out null either way.
    if (mask == 0xffffffc0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SeekerCertificate(
          id = id,
          certName = certName,
          name = name,
          certificateName = certificateName,
          issueOrg = issueOrg,
          issueDate = issueDate
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("DEPRECATION")
      val localConstructor: Constructor<SeekerCertificate> = this.constructorRef ?:
          SeekerCertificate::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Arguments are the six values, the mask of fields that take their defaults, and null for
      // the DefaultConstructorMarker slot.
      return localConstructor.newInstance(
          id,
          certName,
          name,
          certificateName,
          issueOrg,
          issueDate,
          mask,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Null properties go to the nullable delegates, so only a null root object is rejected.
   */
  override fun toJson(writer: JsonWriter, value_: SeekerCertificate?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, value_.id)
    writer.name("cert_name")
    nullableStringAdapter.toJson(writer, value_.certName)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("certificate_name")
    nullableStringAdapter.toJson(writer, value_.certificateName)
    writer.name("issue_org")
    nullableStringAdapter.toJson(writer, value_.issueOrg)
    writer.name("issue_date")
    nullableStringAdapter.toJson(writer, value_.issueDate)
    writer.endObject()
  }
}
