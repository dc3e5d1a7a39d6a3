/*
 * Converts CertStatus to and from JSON objects through Moshi. fromJson matches each key against
 * the options table and hands its value to one of three shared adapters. It also clears a bit in
 * mask0 for every field it reads. When all eight fields were present it calls the constructor
 * directly. Otherwise it uses a reflected defaults constructor, cached in constructorRef, so
 * absent fields keep the data class defaults. toJson writes the eight names in one fixed order.
 */
package com.solnevan.talent.domain.common.certification.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CertStatusJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CertStatus>() {
  /**
   * The order of these names sets the indices that selectName returns. The when branches and the
   * mask0 bit positions both depend on that order, so reordering the names means updating both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cert_type", "status",
      "status_cn", "real_name", "id_card", "company_name", "license_number", "reject_reason")

  /**
   * The boxed Integer type lets a JSON null for cert_type pass through as a Kotlin null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "certType")

  /**
   * This is a primitive int adapter. fromJson turns a null it returns into an exception.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "status")

  /**
   * One adapter serves all six string fields, and every one of them is nullable.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "statusCn")

  /**
   * Volatile makes a constructor looked up by one thread visible to others. If two threads race,
   * each does the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<CertStatus>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("CertStatus").append(')')
  }

  override fun fromJson(reader: JsonReader): CertStatus {
    var certType: Int? = null
    var status: Int = 0
    var statusCn: String? = null
    var realName: String? = null
    var idCard: String? = null
    var companyName: String? = null
    var licenseNumber: String? = null
    var rejectReason: String? = null
    // All bits start set. Reading a field clears its bit, from bit 0 for cert_type up to bit 7 for
    // reject_reason. A bit that stays set means the parameter takes its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          certType = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // An explicit null for status throws instead of falling back to 0. Only a missing key
          // gets the default.
          status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          statusCn = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          realName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          idCard = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          companyName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          licenseNumber = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          rejectReason = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        -1 -> {
          // Unknown keys are skipped, name first and then value, so extra fields do not fail the
          // parse.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This value means all eight low bits were cleared, so every field appeared. If only status
    // and reject_reason arrive, mask0 ends as 0xffffff7d, and the reflective path is taken.
    if (mask0 == 0xffffff00.toInt()) {
      return CertStatus(
        certType = certType,
        status = status,
        statusCn = statusCn,
        realName = realName,
        idCard = idCard,
        companyName = companyName,
        licenseNumber = licenseNumber,
        rejectReason = rejectReason,
      )
    } else {
      // The parameters are the eight properties, then an int bitmask and a marker type. Set bits
      // tell the constructor which arguments to replace with their declared defaults.
      val localConstructor = this.constructorRef
          ?: CertStatus::class.java.getDeclaredConstructor(Int::class.javaObjectType,
              Int::class.javaPrimitiveType, String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it
          }
      // The trailing null fills the marker parameter. mask0 is passed exactly as fromJson built
      // it.
      return localConstructor.newInstance(
          certType,
          status,
          statusCn,
          realName,
          idCard,
          companyName,
          licenseNumber,
          rejectReason,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: CertStatus?) {
    if (value == null) {
      // This adapter only writes non-null values. A nullable value needs the nullSafe wrapper.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cert_type")
    // Null properties still go through their adapters. Whether a null is written or dropped
    // depends on the writer's serializeNulls setting.
    nullableIntAdapter.toJson(writer, value.certType)
    writer.name("status")
    intAdapter.toJson(writer, value.status)
    writer.name("status_cn")
    nullableStringAdapter.toJson(writer, value.statusCn)
    writer.name("real_name")
    nullableStringAdapter.toJson(writer, value.realName)
    writer.name("id_card")
    nullableStringAdapter.toJson(writer, value.idCard)
    writer.name("company_name")
    nullableStringAdapter.toJson(writer, value.companyName)
    writer.name("license_number")
    nullableStringAdapter.toJson(writer, value.licenseNumber)
    writer.name("reject_reason")
    nullableStringAdapter.toJson(writer, value.rejectReason)
    writer.endObject()
  }
}
