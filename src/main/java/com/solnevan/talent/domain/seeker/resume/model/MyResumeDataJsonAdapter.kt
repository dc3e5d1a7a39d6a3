/*
 * Decodes and encodes MyResumeData with Moshi, using a per-type adapter for each of the four JSON
 * keys, all taken from the Moshi instance at construction. fromJson reads the fields into locals
 * and keeps a bit mask of which keys appeared. If all four appeared it calls the constructor
 * directly; otherwise it calls the Kotlin defaults constructor through reflection, passes the
 * mask, and caches that constructor. toJson writes the four keys in a fixed order, and unknown
 * keys are skipped on read.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MyResumeDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MyResumeData>() {
  /**
   * selectName returns the index of the matched name in this list, so this order must match the 0
   * to 3 branches in fromJson and the bit each branch clears.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("basic", "work_experiences",
      "educations", "intentions")

  private val nullableMyResumeBasicAdapter: JsonAdapter<MyResumeBasic?> =
      moshi.adapter<MyResumeBasic?>(MyResumeBasic::class.java, emptySet(), "basic")

  private val nullableListOfMyResumeWorkExpAdapter: JsonAdapter<List<MyResumeWorkExp>?> =
      moshi.adapter<List<MyResumeWorkExp>?>(Types.newParameterizedType(List::class.java,
      MyResumeWorkExp::class.java), emptySet(), "workExperiences")

  private val nullableListOfMyResumeEducationAdapter: JsonAdapter<List<MyResumeEducation>?> =
      moshi.adapter<List<MyResumeEducation>?>(Types.newParameterizedType(List::class.java,
      MyResumeEducation::class.java), emptySet(), "educations")

  private val nullableListOfMyResumeIntentionAdapter: JsonAdapter<List<MyResumeIntention>?> =
      moshi.adapter<List<MyResumeIntention>?>(Types.newParameterizedType(List::class.java,
      MyResumeIntention::class.java), emptySet(), "intentions")

  @Volatile
  private var constructorRef: Constructor<MyResumeData>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${"MyResumeData"})"

  override fun fromJson(reader: JsonReader): MyResumeData? {
    reader.beginObject()
    var basic: MyResumeBasic? = null
    var workExperiences: List<MyResumeWorkExp>? = null
    var educations: List<MyResumeEducation>? = null
    var intentions: List<MyResumeIntention>? = null
    // A set bit marks a property missing from the JSON, so its default is used
    var mask = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          basic = nullableMyResumeBasicAdapter.fromJson(reader)
          // A key present with an explicit JSON null still clears its bit, and the field stays
          // null.
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          workExperiences = nullableListOfMyResumeWorkExpAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          educations = nullableListOfMyResumeEducationAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          intentions = nullableListOfMyResumeIntentionAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        -1 -> {
          // A name not in options gives -1. Both the name and its value are consumed so that the
          // loop stays aligned on the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This holds only when bits 0 to 3 are all cleared, meaning every key appeared. Since every
    // default is null, both branches give equal objects for the same input.
    if (mask == 0xfffffff0.toInt()) {
      return MyResumeData(
          basic = basic,
          workExperiences = workExperiences,
          educations = educations,
          intentions = intentions
      )
    }
    else {
      // For input with only basic and intentions, mask is 0xfffffff6. Bits 1 and 2 stay set, which
      // tells this constructor to use the defaults for workExperiences and educations.
      val localConstructor: Constructor<MyResumeData> = this.constructorRef ?:
          MyResumeData::class.java.getDeclaredConstructor(MyResumeBasic::class.java,
          List::class.java, List::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          basic,
          workExperiences,
          educations,
          intentions,
          mask,
          /* DefaultConstructorMarker */ null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: MyResumeData?) {
    // A null top-level value is rejected; callers that must write null wrap this adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("basic")
    // A null section goes through the nullable adapter, and whether its key then appears depends
    // on the writer's serializeNulls setting.
    nullableMyResumeBasicAdapter.toJson(writer, value_.basic)
    writer.name("work_experiences")
    nullableListOfMyResumeWorkExpAdapter.toJson(writer, value_.workExperiences)
    writer.name("educations")
    nullableListOfMyResumeEducationAdapter.toJson(writer, value_.educations)
    writer.name("intentions")
    nullableListOfMyResumeIntentionAdapter.toJson(writer, value_.intentions)
    writer.endObject()
  }
}
