/*
 * Converts between JSON objects and CompanyManagerCertificationInfo for Moshi. fromJson reads the
 * object's keys once, in any order. It matches each key by its position in the options table,
 * decodes the value with one of three shared delegate adapters and clears that key's bit in an int
 * mask. After the object closes, the mask picks the path: when the bits for all 17 keys are clear,
 * the primary constructor is called directly. Otherwise a cached reflective call to the Kotlin
 * default-argument constructor lets each missing key take its declared default. toJson writes all
 * 17 keys in one fixed order.
 */
package com.solnevan.talent.domain.recruiter.company.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "unused", "MoveLambdaOutsideParentheses", "MoveLambdaOutsideParentheses",
    "MoveLambdaOutsideParentheses", "RedundantExplicitType", "LocalVariableName",
    "RemoveExplicitTypeArguments", "RemoveExplicitTypeArguments", "RemoveExplicitTypeArguments",
    "RemoveExplicitTypeArguments", "RemoveExplicitTypeArguments", "RemoveExplicitTypeArguments",
    "RemoveExplicitTypeArguments", "RemoveExplicitTypeArguments", "RemoveExplicitTypeArguments",
    "RemoveExplicitTypeArguments", "RemoveExplicitTypeArguments", "RemoveExplicitTypeArguments",
    "RemoveExplicitTypeArguments", "RemoveExplicitTypeArguments", "RemoveExplicitTypeArguments",
    "RemoveExplicitTypeArguments")
public class CompanyManagerCertificationInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CompanyManagerCertificationInfo>() {
  /**
   * Index i in this list is what selectName returns for that key, and it is also the bit (1 shl i)
   * cleared in fromJson, so reordering these names means renumbering the when branches and the
   * mask values below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("license_image_media_id",
      "auth_certificate_media_id", "id", "company_id", "licenses", "licenses_url", "license_image",
      "license_image_url", "auth_certificate", "auth_certificate_url", "audit_status", "status",
      "status_cn", "audit_reason", "notice", "highlight", "color")

  /**
   * Serves both media-id keys; these are the only reads with no null check, so a JSON null there
   * is kept as a null Long instead of raising an error.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "licenseImageMediaId")

  /**
   * Shared by the four int keys id, company_id, audit_status and status, although its name
   * argument mentions only id.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "id")

  /**
   * One instance decodes all eleven string keys; a JSON null comes back as null, and each branch
   * turns that into an error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "licenses")

  /**
   * The reflective default-argument constructor is looked up on the first object with a missing
   * key and then reused. Volatile makes the cached value visible to other threads, and parallel
   * first calls at most repeat the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<CompanyManagerCertificationInfo>? = null

  /**
   * 53 is the exact length of the result: 21 characters of prefix, 31 for the class name and 1 for
   * the closing parenthesis.
   */
  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("CompanyManagerCertificationInfo").append(')') }

  override fun fromJson(reader: JsonReader): CompanyManagerCertificationInfo {
    // Every local is nullable so that a missing key can be told apart from a present one. The int
    // locals start at 0 because the fallback constructor takes primitive ints, which cannot
    // receive null.
    var licenseImageMediaId: Long? = null
    var authCertificateMediaId: Long? = null
    var id: Int? = 0
    var companyId: Int? = 0
    var licenses: String? = null
    var licensesUrl: String? = null
    var licenseImage: String? = null
    var licenseImageUrl: String? = null
    var authCertificate: String? = null
    var authCertificateUrl: String? = null
    var auditStatus: Int? = 0
    var status: Int? = 0
    var statusCn: String? = null
    var auditReason: String? = null
    var notice: String? = null
    var highlight: String? = null
    var color: String? = null
    // -1 has all 32 bits set. Bit i stays set while key i is unseen, and a set bit later tells the
    // default-argument constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A key that appears twice is decoded twice and the later value wins; its bit is simply
      // cleared again.
      when (reader.selectName(options)) {
        0 -> {
          licenseImageMediaId = nullableLongAdapter.fromJson(reader)
          // Clears bit 0, so mask0 goes from -1 to -2 once license_image_media_id is read.
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          authCertificateMediaId = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          id = intAdapter.fromJson(reader)
          // A present key may not carry JSON null. unexpectedNull builds an exception naming both
          // the property and the JSON key, and parsing stops here.
          if (id == null) {
              throw Util.unexpectedNull("id", "id", reader)
          }
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          companyId = intAdapter.fromJson(reader)
          if (companyId == null) {
              throw Util.unexpectedNull("companyId", "company_id", reader)
          }
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          licenses = stringAdapter.fromJson(reader)
          if (licenses == null) {
              throw Util.unexpectedNull("licenses", "licenses", reader)
          }
          mask0 = mask0 and 16.inv()
        }
        5 -> {
          licensesUrl = stringAdapter.fromJson(reader)
          if (licensesUrl == null) {
              throw Util.unexpectedNull("licensesUrl", "licenses_url", reader)
          }
          mask0 = mask0 and 32.inv()
        }
        6 -> {
          licenseImage = stringAdapter.fromJson(reader)
          if (licenseImage == null) {
              throw Util.unexpectedNull("licenseImage", "license_image", reader)
          }
          mask0 = mask0 and 64.inv()
        }
        7 -> {
          licenseImageUrl = stringAdapter.fromJson(reader)
          if (licenseImageUrl == null) {
              throw Util.unexpectedNull("licenseImageUrl", "license_image_url", reader)
          }
          mask0 = mask0 and 128.inv()
        }
        8 -> {
          authCertificate = stringAdapter.fromJson(reader)
          if (authCertificate == null) {
              throw Util.unexpectedNull("authCertificate", "auth_certificate", reader)
          }
          mask0 = mask0 and 256.inv()
        }
        9 -> {
          authCertificateUrl = stringAdapter.fromJson(reader)
          if (authCertificateUrl == null) {
              throw Util.unexpectedNull("authCertificateUrl", "auth_certificate_url", reader)
          }
          mask0 = mask0 and 512.inv()
        }
        10 -> {
          auditStatus = intAdapter.fromJson(reader)
          if (auditStatus == null) {
              throw Util.unexpectedNull("auditStatus", "audit_status", reader)
          }
          mask0 = mask0 and 1024.inv()
        }
        11 -> {
          status = intAdapter.fromJson(reader)
          if (status == null) {
              throw Util.unexpectedNull("status", "status", reader)
          }
          mask0 = mask0 and 2048.inv()
        }
        12 -> {
          statusCn = stringAdapter.fromJson(reader)
          if (statusCn == null) {
              throw Util.unexpectedNull("statusCn", "status_cn", reader)
          }
          mask0 = mask0 and 4096.inv()
        }
        13 -> {
          auditReason = stringAdapter.fromJson(reader)
          if (auditReason == null) {
              throw Util.unexpectedNull("auditReason", "audit_reason", reader)
          }
          mask0 = mask0 and 8192.inv()
        }
        14 -> {
          notice = stringAdapter.fromJson(reader)
          if (notice == null) {
              throw Util.unexpectedNull("notice", "notice", reader)
          }
          mask0 = mask0 and 16384.inv()
        }
        15 -> {
          highlight = stringAdapter.fromJson(reader)
          if (highlight == null) {
              throw Util.unexpectedNull("highlight", "highlight", reader)
          }
          mask0 = mask0 and 32768.inv()
        }
        16 -> {
          color = stringAdapter.fromJson(reader)
          if (color == null) {
              throw Util.unexpectedNull("color", "color", reader)
          }
          mask0 = mask0 and 65536.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Consumes both the name and its whole value, nested structures included, so the loop
          // resumes at the next key; unknown keys never change the mask.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFFE0000 has the low 17 bits clear and every higher bit set. mask0 reaches it only when
    // each of the 17 keys was read, so none of the !! below can meet null; the two Longs may still
    // be null, but they take no !!.
    if (mask0 == 0xFFFE0000.toInt()) {
      // All parameters present, invoke the constructor directly.
      return CompanyManagerCertificationInfo(
          licenseImageMediaId = licenseImageMediaId,
          authCertificateMediaId = authCertificateMediaId,
          id = id!!,
          companyId = companyId!!,
          licenses = licenses!!,
          licensesUrl = licensesUrl!!,
          licenseImage = licenseImage!!,
          licenseImageUrl = licenseImageUrl!!,
          authCertificate = authCertificate!!,
          authCertificateUrl = authCertificateUrl!!,
          auditStatus = auditStatus!!,
          status = status!!,
          statusCn = statusCn!!,
          auditReason = auditReason!!,
          notice = notice!!,
          highlight = highlight!!,
          color = color!!
      )
    }
    // Example: if only id and licenses arrive, bits 2 and 4 are cleared, the full-mask test fails,
    // and this path hands the mask over so that the other 15 parameters take their declared
    // defaults.
    val localConstructorRef = this.constructorRef
    // The parameter types mirror the data class in order, followed by one Int for the mask and the
    // marker type that Kotlin adds to default-argument constructors. Any change to the class's
    // parameters has to be repeated here.
    val constructorRef: Constructor<CompanyManagerCertificationInfo> =
        localConstructorRef ?: CompanyManagerCertificationInfo::class.java.getDeclaredConstructor(
        Long::class.javaObjectType, Long::class.javaObjectType, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // The trailing null fills the marker parameter. Unread ints pass their placeholder 0 and
    // unread strings pass null, and the constructor ignores both because their mask bits are set.
    return constructorRef.newInstance(
        licenseImageMediaId,
        authCertificateMediaId,
        id,
        companyId,
        licenses,
        licensesUrl,
        licenseImage,
        licenseImageUrl,
        authCertificate,
        authCertificateUrl,
        auditStatus,
        status,
        statusCn,
        auditReason,
        notice,
        highlight,
        color,
        mask0,
        null
    )
  }

  /**
   * A null top-level value throws here; callers that need to write null must wrap this adapter
   * with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value: CompanyManagerCertificationInfo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written in options order whatever its value, so the output never omits a field;
    // a null media id comes out as JSON null.
    writer.beginObject()
    writer.name("license_image_media_id")
    nullableLongAdapter.toJson(writer, value.licenseImageMediaId)
    writer.name("auth_certificate_media_id")
    nullableLongAdapter.toJson(writer, value.authCertificateMediaId)
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("company_id")
    intAdapter.toJson(writer, value.companyId)
    writer.name("licenses")
    stringAdapter.toJson(writer, value.licenses)
    writer.name("licenses_url")
    stringAdapter.toJson(writer, value.licensesUrl)
    writer.name("license_image")
    stringAdapter.toJson(writer, value.licenseImage)
    writer.name("license_image_url")
    stringAdapter.toJson(writer, value.licenseImageUrl)
    writer.name("auth_certificate")
    stringAdapter.toJson(writer, value.authCertificate)
    writer.name("auth_certificate_url")
    stringAdapter.toJson(writer, value.authCertificateUrl)
    writer.name("audit_status")
    intAdapter.toJson(writer, value.auditStatus)
    writer.name("status")
    intAdapter.toJson(writer, value.status)
    writer.name("status_cn")
    stringAdapter.toJson(writer, value.statusCn)
    writer.name("audit_reason")
    stringAdapter.toJson(writer, value.auditReason)
    writer.name("notice")
    stringAdapter.toJson(writer, value.notice)
    writer.name("highlight")
    stringAdapter.toJson(writer, value.highlight)
    writer.name("color")
    stringAdapter.toJson(writer, value.color)
    writer.endObject()
  }
}
