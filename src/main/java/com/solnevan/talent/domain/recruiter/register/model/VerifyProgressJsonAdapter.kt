/*
 * Converts VerifyProgress to and from a JSON object with snake_case keys for Moshi. fromJson
 * accepts keys in any order and matches each one to an index in options. It stores the value in a
 * local and clears that field's bit in mask0. If every field appeared, it calls the normal
 * constructor. Otherwise it calls the Kotlin default-argument constructor, which is found once by
 * reflection and kept in constructorRef, so absent fields take the class's declared defaults.
 * toJson writes all thirteen keys in a fixed order.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VerifyProgressJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<VerifyProgress>() {
  /**
   * The position of each name is the index that selectName returns, so it must line up with the
   * when branches in fromJson; reordering names here without renumbering the branches would store
   * values in the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("verify_type", "audit_status",
      "audit_reason", "employment_downloaded", "license_image", "license_image_url", "legal_person",
      "id_number", "credit_code", "employment_proof_url", "certify_id", "face_verified",
      "assist_invite")

  /**
   * One shared adapter serves the four integer fields, and the string adapter below serves the
   * seven nullable string fields.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "verifyType")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "auditReason")

  private val nullableAssistInviteProgressAdapter:
      JsonAdapter<AssistInviteProgress?> = moshi.adapter(AssistInviteProgress::class.java,
      emptySet(), "assistInvite")

  @Volatile
  private var constructorRef: Constructor<VerifyProgress>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("VerifyProgress").append(')') }

  override fun fromJson(reader: JsonReader): VerifyProgress {
    var verifyType: Int? = 0
    var auditStatus: Int? = 0
    var auditReason: String? = null
    var employmentDownloaded: Int? = 0
    var licenseImage: String? = null
    var licenseImageUrl: String? = null
    var legalPerson: String? = null
    var idNumber: String? = null
    var creditCode: String? = null
    var employmentProofUrl: String? = null
    var certifyId: String? = null
    var faceVerified: Int? = 0
    var assistInvite: AssistInviteProgress? = null
    // Each of the low 13 bits stands for one field in options order and starts set; a bit that is
    // still set at the end means that key never appeared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for an integer field throws a JsonDataException naming both the
          // property and the JSON key, rather than falling back to the default.
          verifyType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("verifyType",
              "verify_type", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          auditStatus = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("auditStatus",
              "audit_status", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // A JSON null is accepted here and still clears the bit, so an explicit null overrides
          // whatever default the class declares, unlike an absent key.
          auditReason = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          employmentDownloaded = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("employmentDownloaded", "employment_downloaded", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          licenseImage = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          licenseImageUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          legalPerson = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          idNumber = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          creditCode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          employmentProofUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          certifyId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          faceVerified = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("faceVerified", "face_verified", reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          assistInvite = nullableAssistInviteProgressAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName drops the unmatched key, and skipValue discards its whole value, including
          // any nested object or array.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffe000 has the low 13 bits clear, which happens only if every key was read at least
    // once; a repeated key overwrites the earlier value and clears a bit that is already clear.
    if (mask0 == 0xffffe000.toInt()) {
        return VerifyProgress(
          verifyType = verifyType!!,
          auditStatus = auditStatus!!,
          auditReason = auditReason,
          employmentDownloaded = employmentDownloaded!!,
          licenseImage = licenseImage,
          licenseImageUrl = licenseImageUrl,
          legalPerson = legalPerson,
          idNumber = idNumber,
          creditCode = creditCode,
          employmentProofUrl = employmentProofUrl,
          certifyId = certifyId,
          faceVerified = faceVerified!!,
          assistInvite = assistInvite
        )
    }
    // Example: a body with only verify_type and audit_status leaves mask0 at 0xfffffffc. Bits 2
    // through 12 then tell the default-argument constructor to use defaults for the other eleven
    // fields, and the 0 or null values passed for them are ignored.
    @Suppress("DEPRECATION")
    val localConstructor: Constructor<VerifyProgress> = this.constructorRef ?:
        VerifyProgress::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, AssistInviteProgress::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
    // The arguments follow the parameter types looked up above: the thirteen field values, then
    // the mask, then null for the DefaultConstructorMarker.
    return localConstructor.newInstance(
        verifyType,
        auditStatus,
        auditReason,
        employmentDownloaded,
        licenseImage,
        licenseImageUrl,
        legalPerson,
        idNumber,
        creditCode,
        employmentProofUrl,
        certifyId,
        faceVerified,
        assistInvite,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: VerifyProgress?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written on each call, even when it equals its default; for null properties
    // the adapter writes a null value, and whether that pair is kept depends on the writer's
    // serializeNulls setting.
    writer.beginObject()
    writer.name("verify_type")
    intAdapter.toJson(writer, value.verifyType)
    writer.name("audit_status")
    intAdapter.toJson(writer, value.auditStatus)
    writer.name("audit_reason")
    nullableStringAdapter.toJson(writer, value.auditReason)
    writer.name("employment_downloaded")
    intAdapter.toJson(writer, value.employmentDownloaded)
    writer.name("license_image")
    nullableStringAdapter.toJson(writer, value.licenseImage)
    writer.name("license_image_url")
    nullableStringAdapter.toJson(writer, value.licenseImageUrl)
    writer.name("legal_person")
    nullableStringAdapter.toJson(writer, value.legalPerson)
    writer.name("id_number")
    nullableStringAdapter.toJson(writer, value.idNumber)
    writer.name("credit_code")
    nullableStringAdapter.toJson(writer, value.creditCode)
    writer.name("employment_proof_url")
    nullableStringAdapter.toJson(writer, value.employmentProofUrl)
    writer.name("certify_id")
    nullableStringAdapter.toJson(writer, value.certifyId)
    writer.name("face_verified")
    intAdapter.toJson(writer, value.faceVerified)
    writer.name("assist_invite")
    nullableAssistInviteProgressAdapter.toJson(writer, value.assistInvite)
    writer.endObject()
  }
}
