/*
 * Converts ResumeRegisterStepResponse to and from a JSON object with snake_case keys through
 * Moshi. fromJson matches each key by its index in options and reads its value with a non-null
 * String, nullable String or nullable Int adapter. It then clears that key's bit in mask0.
 * Afterwards the mask decides between the plain constructor and Kotlin's default-argument
 * constructor, which is looked up once by reflection and cached in constructorRef. toJson writes
 * all eight keys in a fixed order and rejects a null value.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ResumeRegisterStepResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ResumeRegisterStepResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("role_type", "step", "main_page",
      "sub_page", "page_header", "register_identity", "is_complete", "has_resume")

  /**
   * Non-null adapter for role_type, the only property here that may not be null.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "roleType")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "step")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "mainPage")

  /**
   * Holds the reflective constructor after its first use; volatile so other threads see the cached
   * value.
   */
  @Volatile
  private var constructorRef: Constructor<ResumeRegisterStepResponse>? = null

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("ResumeRegisterStepResponse").append(')')
    }

  public override fun fromJson(reader: JsonReader): ResumeRegisterStepResponse {
    var roleType: String? = null
    var step: String? = null
    var mainPage: Int? = null
    var subPage: Int? = null
    var pageHeader: Int? = null
    var registerIdentity: Int? = null
    var isComplete: Int? = null
    var hasResume: Int? = null
    // Starts with every bit set; reading key i clears bit i whatever its value, so bits 0 to 7
    // record which of the eight keys appeared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null for role_type fails here with an error naming both the property and
          // the JSON key, instead of falling back to the empty-string default.
          roleType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("roleType",
              "role_type", reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          step = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          mainPage = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          subPage = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          pageHeader = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        5 -> {
          registerIdentity = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 5).inv()
        }
        6 -> {
          isComplete = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 6).inv()
        }
        7 -> {
          hasResume = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 7).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are dropped name and value together, so parsing resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff00 means the low eight bits are clear, so every key was present. role_type is read
    // only through the throwing branch, so it is non-null here, which makes roleType!! hold.
    if (mask0 == 0xffffff00.toInt()) {
      return ResumeRegisterStepResponse(
        roleType = roleType!!,
        step = step,
        mainPage = mainPage,
        subPage = subPage,
        pageHeader = pageHeader,
        registerIdentity = registerIdentity,
        isComplete = isComplete,
        hasResume = hasResume
      )
    }
    // This path runs when any key is missing. For example, JSON holding only step gives a mask of
    // 0xfffffffd; bit 0 stays set, so roleType is passed as null and the constructor substitutes
    // its empty-string default, as it does for the other unset bits.
    val localConstructor: Constructor<ResumeRegisterStepResponse> = this.constructorRef
        ?: ResumeRegisterStepResponse::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
        Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
        Int::class.javaObjectType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
      roleType,
      step,
      mainPage,
      subPage,
      pageHeader,
      registerIdentity,
      isComplete,
      hasResume,
      mask0,
      null
    )
  }

  /**
   * Null properties go through the nullable adapters, and the writer's serializeNulls setting
   * decides whether their keys appear.
   */
  public override fun toJson(writer: JsonWriter, value_: ResumeRegisterStepResponse?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("role_type")
    stringAdapter.toJson(writer, value_.roleType)
    writer.name("step")
    nullableStringAdapter.toJson(writer, value_.step)
    writer.name("main_page")
    nullableIntAdapter.toJson(writer, value_.mainPage)
    writer.name("sub_page")
    nullableIntAdapter.toJson(writer, value_.subPage)
    writer.name("page_header")
    nullableIntAdapter.toJson(writer, value_.pageHeader)
    writer.name("register_identity")
    nullableIntAdapter.toJson(writer, value_.registerIdentity)
    writer.name("is_complete")
    nullableIntAdapter.toJson(writer, value_.isComplete)
    writer.name("has_resume")
    nullableIntAdapter.toJson(writer, value_.hasResume)
    writer.endObject()
  }
}
