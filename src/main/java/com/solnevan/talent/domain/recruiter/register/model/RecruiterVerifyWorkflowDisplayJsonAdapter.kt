/*
 * Converts RecruiterVerifyWorkflowDisplay to and from JSON objects with snake_case keys, using
 * Moshi. fromJson matches each key against options, hands the value to a delegate adapter for its
 * type, and clears one bit of mask0 for each field read. The final mask decides how the object is
 * built: through the primary constructor, or through a cached reflective constructor that fills
 * absent fields with the class defaults. toJson writes all nine keys in a fixed order.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RecruiterVerifyWorkflowDisplayJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RecruiterVerifyWorkflowDisplay>() {
  /**
   * The index order here must match the when branches in fromJson and the bit each branch clears;
   * for example, index 7 is person_verify, which clears bit 7 (0x80).
   */
  private val options: JsonReader.Options = JsonReader.Options.of("license_image_media_id",
      "employment_cert_image_media_id", "license_image", "license_image_url",
      "employment_proof_url", "legal_person", "credit_code", "person_verify", "assist_invite")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "licenseImageMediaId")

  /**
   * One String adapter serves all five text fields; fromJson turns a null result into an error for
   * each of them.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "licenseImage")

  private val nullableRecruiterVerifyWorkflowPersonVerifyAdapter:
      JsonAdapter<RecruiterVerifyWorkflowPersonVerify?> =
      moshi.adapter(RecruiterVerifyWorkflowPersonVerify::class.java, emptySet(), "personVerify")

  private val nullableAssistInviteProgressAdapter: JsonAdapter<AssistInviteProgress?> =
      moshi.adapter(AssistInviteProgress::class.java, emptySet(), "assistInvite")

  @Volatile
  private var constructorRef: Constructor<RecruiterVerifyWorkflowDisplay>? = null

  /**
   * The capacity of 52 matches the output exactly: 21 characters for the prefix, 30 for the class
   * name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("RecruiterVerifyWorkflowDisplay").append(')')
    }

  override fun fromJson(reader: JsonReader): RecruiterVerifyWorkflowDisplay {
    var licenseImageMediaId: Long? = null
    var employmentCertImageMediaId: Long? = null
    var licenseImage: String? = null
    var licenseImageUrl: String? = null
    var employmentProofUrl: String? = null
    var legalPerson: String? = null
    var creditCode: String? = null
    var personVerify: RecruiterVerifyWorkflowPersonVerify? = null
    var assistInvite: AssistInviteProgress? = null
    // Every bit starts set, and a bit that is still set at the end marks a field whose key never
    // appeared and which should take its default.
    var mask0 = -1
    reader.beginObject()
    // A repeated key overwrites the earlier value, and clearing an already cleared bit changes
    // nothing.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null is accepted here and still clears the bit, so an explicit null replaces
          // whatever default the constructor declares.
          licenseImageMediaId = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          employmentCertImageMediaId = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // A JSON null for a non-null text field throws JsonDataException, naming both the
          // property and the JSON key at the reader's current path.
          licenseImage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("licenseImage",
              "license_image", reader)

          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          licenseImageUrl = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("licenseImageUrl", "license_image_url", reader)

          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          employmentProofUrl = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("employmentProofUrl", "employment_proof_url", reader)

          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          legalPerson = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("legalPerson", "legal_person", reader)

          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          creditCode = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("creditCode", "credit_code", reader)

          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          personVerify = nullableRecruiterVerifyWorkflowPersonVerifyAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          assistInvite = nullableAssistInviteProgressAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including nested objects or arrays, so the loop
          // resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffe00 means bits 0 to 8 were all cleared, so every key appeared; the !! below cannot
    // fail, because each text field was null-checked when it was read.
    if (mask0 == 0xfffffe00.toInt()) {
      return RecruiterVerifyWorkflowDisplay(
        licenseImageMediaId = licenseImageMediaId,
        employmentCertImageMediaId = employmentCertImageMediaId,
        licenseImage = licenseImage!!,
        licenseImageUrl = licenseImageUrl!!,
        employmentProofUrl = employmentProofUrl!!,
        legalPerson = legalPerson!!,
        creditCode = creditCode!!,
        personVerify = personVerify,
        assistInvite = assistInvite,
      )
    } else {
      // Example: if only license_image arrives, mask0 is 0xfffffffb, so this branch runs, and bits
      // 0, 1 and 3 to 8 tell the constructor to use defaults for the other eight parameters; the
      // trailing null fills the marker parameter.
      val localConstructor: Constructor<RecruiterVerifyWorkflowDisplay> = this.constructorRef ?:
          RecruiterVerifyWorkflowDisplay::class.java.getDeclaredConstructor(Long::class.javaObjectType,
          Long::class.javaObjectType, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java,
          RecruiterVerifyWorkflowPersonVerify::class.java, AssistInviteProgress::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      return localConstructor.newInstance(licenseImageMediaId,
          employmentCertImageMediaId,
          licenseImage,
          licenseImageUrl,
          employmentProofUrl,
          legalPerson,
          creditCode,
          personVerify,
          assistInvite,
          mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: RecruiterVerifyWorkflowDisplay?) {
    // Rejecting null here keeps the non-null property reads below valid; wrapping the adapter with
    // nullSafe() lets a null value be written as JSON null instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Keys are written under the same names as in options, so output from toJson reads back
    // through fromJson with every bit cleared.
    writer.name("license_image_media_id")
    nullableLongAdapter.toJson(writer, value_.licenseImageMediaId)
    writer.name("employment_cert_image_media_id")
    nullableLongAdapter.toJson(writer, value_.employmentCertImageMediaId)
    writer.name("license_image")
    stringAdapter.toJson(writer, value_.licenseImage)
    writer.name("license_image_url")
    stringAdapter.toJson(writer, value_.licenseImageUrl)
    writer.name("employment_proof_url")
    stringAdapter.toJson(writer, value_.employmentProofUrl)
    writer.name("legal_person")
    stringAdapter.toJson(writer, value_.legalPerson)
    writer.name("credit_code")
    stringAdapter.toJson(writer, value_.creditCode)
    writer.name("person_verify")
    nullableRecruiterVerifyWorkflowPersonVerifyAdapter.toJson(writer, value_.personVerify)
    writer.name("assist_invite")
    nullableAssistInviteProgressAdapter.toJson(writer, value_.assistInvite)
    writer.endObject()
  }
}
