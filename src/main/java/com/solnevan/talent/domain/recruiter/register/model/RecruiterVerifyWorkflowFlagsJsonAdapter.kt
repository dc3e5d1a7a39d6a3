/*
 * Reads and writes RecruiterVerifyWorkflowFlags as JSON with Moshi, using a bitmask: each
 * recognised key clears one of four bits. Any bit still set at the end routes construction through
 * a cached reflective constructor, so the defaults declared in the data class apply. Unknown keys
 * are skipped, and a JSON null for any of the four fields is an error.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RecruiterVerifyWorkflowFlagsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RecruiterVerifyWorkflowFlags>() {
  private val options: JsonReader.Options = JsonReader.Options.of("show_multi_company",
      "person_verify_need_reason", "person_verify_prompt", "person_face_valid_hours")

  /**
   * The primitive boolean type means this adapter never yields null for a valid boolean; a JSON
   * null is still caught by the check in fromJson.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "showMultiCompany")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "personVerifyNeedReason")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "personFaceValidHours")

  @Volatile
  private var constructorRef: Constructor<RecruiterVerifyWorkflowFlags>? = null

  /**
   * 50 = 21 for the prefix + 28 for the class name + 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("RecruiterVerifyWorkflowFlags").append(')')
    }

  override fun fromJson(reader: JsonReader): RecruiterVerifyWorkflowFlags {
    // Starts as false rather than null because newInstance must unbox it into a primitive boolean
    // parameter; if show_multi_company is absent, bit 0 stays set and the constructor uses true
    // instead.
    var showMultiCompany: Boolean? = false
    var personVerifyNeedReason: String? = null
    var personVerifyPrompt: String? = null
    // The same holds for this primitive int: with person_face_valid_hours absent, the 0 passed in
    // is replaced by the default 24.
    var personFaceValidHours: Int? = 0
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          showMultiCompany = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("showMultiCompany", "show_multi_company", reader)

          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          personVerifyNeedReason = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("personVerifyNeedReason", "person_verify_need_reason", reader)

          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          personVerifyPrompt = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("personVerifyPrompt", "person_verify_prompt", reader)

          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          personFaceValidHours = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("personFaceValidHours", "person_face_valid_hours", reader)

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
    // 0xfffffff0 means all four low bits were cleared, so every key was present and the plain
    // constructor receives only parsed values.
    if (mask0 == 0xfffffff0.toInt()) {
      return RecruiterVerifyWorkflowFlags(
        showMultiCompany = showMultiCompany!!,
        personVerifyNeedReason = personVerifyNeedReason!!,
        personVerifyPrompt = personVerifyPrompt!!,
        personFaceValidHours = personFaceValidHours!!,
      )
    } else {
      // Example: {"person_face_valid_hours":48} leaves mask0 at 0xfffffff7, so this path yields
      // true, "required", "" and 48; the second Int parameter type is the mask itself.
      val localConstructor: Constructor<RecruiterVerifyWorkflowFlags> = this.constructorRef ?:
          RecruiterVerifyWorkflowFlags::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      return localConstructor.newInstance(showMultiCompany,
          personVerifyNeedReason,
          personVerifyPrompt,
          personFaceValidHours,
          mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: RecruiterVerifyWorkflowFlags?) {
    // Without this check the property reads below would fail; nullSafe() is the supported way to
    // write a null value.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("show_multi_company")
    booleanAdapter.toJson(writer, value_.showMultiCompany)
    writer.name("person_verify_need_reason")
    stringAdapter.toJson(writer, value_.personVerifyNeedReason)
    writer.name("person_verify_prompt")
    stringAdapter.toJson(writer, value_.personVerifyPrompt)
    writer.name("person_face_valid_hours")
    intAdapter.toJson(writer, value_.personFaceValidHours)
    writer.endObject()
  }
}
