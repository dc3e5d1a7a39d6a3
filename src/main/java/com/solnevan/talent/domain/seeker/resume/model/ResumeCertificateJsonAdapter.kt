/*
 * Converts ResumeCertificate to and from a JSON object with eight snake_case keys. One nullable
 * Int adapter is shared by id, cert_catalog_id, cert_source and sort_order, one String adapter by
 * cert_name, issue_org and cert_no, and a Long adapter serves issue_date. Reading tracks present
 * keys in a bit mask and calls the primary constructor when all eight appeared, otherwise a cached
 * reflective defaults constructor so that absent properties get their null defaults. Writing emits
 * all eight keys in declaration order.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ResumeCertificateJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ResumeCertificate>() {
  /**
   * The index order defines both selectName results and mask bits: index n clears bit 1 shl n, so
   * sort_order at index 7 clears 0x80.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "cert_catalog_id",
      "cert_name", "cert_source", "issue_org", "issue_date", "cert_no", "sort_order")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "certName")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "issueDate")

  /**
   * Filled on the first partial object only and then reused by later calls.
   */
  @Volatile
  private var constructorRef: Constructor<ResumeCertificate>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("ResumeCertificate").append(')') }

  override fun fromJson(reader: JsonReader): ResumeCertificate {
    var id: Int? = null
    var certCatalogId: Int? = null
    var certName: String? = null
    var certSource: Int? = null
    var issueOrg: String? = null
    var issueDate: Long? = null
    var certNo: String? = null
    var sortOrder: Int? = null
    // Each set bit marks a key not yet seen; a repeated key overwrites the earlier value and
    // clears the same bit again without other effect.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // id
          id = nullableIntAdapter.fromJson(reader)
          mask = mask and 0x00000001.inv()
        }
        1 -> {
          // cert_catalog_id
          certCatalogId = nullableIntAdapter.fromJson(reader)
          mask = mask and 0x00000002.inv()
        }
        2 -> {
          // cert_name
          certName = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x00000004.inv()
        }
        3 -> {
          // cert_source
          certSource = nullableIntAdapter.fromJson(reader)
          mask = mask and 0x00000008.inv()
        }
        4 -> {
          // issue_org
          issueOrg = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x00000010.inv()
        }
        5 -> {
          // issue_date
          issueDate = nullableLongAdapter.fromJson(reader)
          mask = mask and 0x00000020.inv()
        }
        6 -> {
          // cert_no
          certNo = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x00000040.inv()
        }
        7 -> {
          // sort_order
          sortOrder = nullableIntAdapter.fromJson(reader)
          mask = mask and 0x00000080.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This value means all eight low bits are clear. For example, a body with only cert_name and
    // issue_date leaves 0xffffffff & ~0x04 & ~0x20 = 0xffffffdb, so the other six properties are
    // marked for defaults.
    if (mask == 0xffffff00.toInt()) {
       return ResumeCertificate(
        id = id,
        certCatalogId = certCatalogId,
        certName = certName,
        certSource = certSource,
        issueOrg = issueOrg,
        issueDate = issueDate,
        certNo = certNo,
        sortOrder = sortOrder
      )
    } else {

      // The ten parameter types must stay aligned with the property order, with issue_date as a
      // boxed Long, followed by the int mask and the defaults marker.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = constructorRef ?: ResumeCertificate::class.java.getDeclaredConstructor(java.lang.Integer::class.java, java.lang.Integer::class.java, java.lang.String::class.java, java.lang.Integer::class.java, java.lang.String::class.java, java.lang.Long::class.java, java.lang.String::class.java, java.lang.Integer::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }

      // The trailing null fills the defaults-marker slot.
      return localConstructor.newInstance(
        id,
        certCatalogId,
        certName,
        certSource,
        issueOrg,
        issueDate,
        certNo,
        sortOrder,
        mask,
        null
      )
    }
  }

  /**
   * A null certificate throws; null properties are handed to their adapters, and JsonWriter drops
   * those keys unless null serialization is enabled.
   */
  override fun toJson(writer: JsonWriter, value_: ResumeCertificate?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, value_.id)

    writer.name("cert_catalog_id")
    nullableIntAdapter.toJson(writer, value_.certCatalogId)

    writer.name("cert_name")
    nullableStringAdapter.toJson(writer, value_.certName)

    writer.name("cert_source")
    nullableIntAdapter.toJson(writer, value_.certSource)

    writer.name("issue_org")
    nullableStringAdapter.toJson(writer, value_.issueOrg)

    writer.name("issue_date")
    nullableLongAdapter.toJson(writer, value_.issueDate)

    writer.name("cert_no")
    nullableStringAdapter.toJson(writer, value_.certNo)

    writer.name("sort_order")
    nullableIntAdapter.toJson(writer, value_.sortOrder)

    writer.endObject()
  }
}
