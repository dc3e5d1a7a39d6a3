/*
 * Converts RecruiterVerifyWorkflowContext to and from a JSON object with Moshi. fromJson matches
 * each key against a fixed options table, reads the value through a shared Int or String adapter,
 * and clears one mask bit per field seen. The mask then picks either the plain constructor or a
 * cached reflective one that applies Kotlin defaults. toJson writes all five keys in a fixed
 * order, and the cached constructor is the only state kept between calls.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

// Suppress warnings in generated code
@Suppress("unchecked_cast", "RedundantVisibilityModifier", "UNUSED_PARAMETER")
public class RecruiterVerifyWorkflowContextJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RecruiterVerifyWorkflowContext>() {
  /**
   * selectName returns the index in this list, so 0 to 4 must line up with the when branches
   * below; -1 means a key that is not listed.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("company_id", "company_name",
      "verify_type", "draft_id", "revision")

  /**
   * One Int adapter is shared by companyId, verifyType and draftId, and one String adapter by the
   * two text fields.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "companyId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "companyName")

  @Volatile
  private var constructorRef: Constructor<RecruiterVerifyWorkflowContext>? = null

  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("RecruiterVerifyWorkflowContext").append(')') }


  override fun fromJson(reader: JsonReader): RecruiterVerifyWorkflowContext {
    // These starting values are placeholders: when a key is missing, its bit stays set and the
    // constructor uses the Kotlin default instead.
    var companyId: Int? = 0
    var companyName: String? = null
    var verifyType: Int? = 0
    var draftId: Int? = 0
    var revision: String? = null
    // All bits start set; bits 0x1 to 0x10 map to the five fields in options order.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null throws rather than falling back to the default; a repeated key overwrites
          // the earlier value.
          companyId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("companyId",
              "company_id", reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          companyName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("companyName",
              "company_name", reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          verifyType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("verifyType",
              "verify_type", reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          draftId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("draftId", "draft_id",
              reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          revision = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("revision",
              "revision", reader)
          mask0 = mask0 and 0x10.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 is -1 with the low five bits cleared, meaning every key was present. For example,
    // input with only company_id and revision gives 0xffffffee, so the reflective path runs and
    // companyName, verifyType and draftId get their defaults.
    if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return RecruiterVerifyWorkflowContext(
          companyId = companyId!!,
          companyName = companyName!!,
          verifyType = verifyType!!,
          draftId = draftId!!,
          revision = revision!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
      val localConstructor: Constructor<RecruiterVerifyWorkflowContext> = this.constructorRef ?:
          RecruiterVerifyWorkflowContext::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Arguments follow the looked-up signature: the five fields, then the mask, then null in the
      // marker slot.
      return localConstructor.newInstance(
          companyId,
          companyName,
          verifyType,
          draftId,
          revision,
          mask0,
          null
      )
    }
  }

  /**
   * Writes all five keys every time, default values included.
   */
  override fun toJson(writer: JsonWriter, value_: RecruiterVerifyWorkflowContext?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("company_id")
    intAdapter.toJson(writer, value_.companyId)
    writer.name("company_name")
    stringAdapter.toJson(writer, value_.companyName)
    writer.name("verify_type")
    intAdapter.toJson(writer, value_.verifyType)
    writer.name("draft_id")
    intAdapter.toJson(writer, value_.draftId)
    writer.name("revision")
    stringAdapter.toJson(writer, value_.revision)
    writer.endObject()
  }
}
