/*
 * Reads and writes JobSystemSkill as a JSON object with skill_id and skill_name, both through one
 * nullable String adapter. fromJson tracks in a bitmask which keys appeared, skips unknown keys,
 * and uses a cached reflective defaults constructor when either key is missing; toJson writes both
 * keys.
 */
package com.solnevan.talent.domain.recruiter.job.management.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION")
public class JobSystemSkillJsonAdapter(moshi: Moshi) : JsonAdapter<JobSystemSkill>() {
  private val options: JsonReader.Options = JsonReader.Options.of("skill_id", "skill_name")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "skillId")

  @Volatile
  private var constructorRef: Constructor<JobSystemSkill>? = null

  /**
   * Capacity 36 is the exact length of the resulting text.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("JobSystemSkill").append(')')
    }

  override fun fromJson(reader: JsonReader): JobSystemSkill {
    var skillId: String? = null
    var skillName: String? = null
    // Bit 0 clears when skill_id is read and bit 1 when skill_name is, explicit nulls included.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          skillId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          skillName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }

    reader.endObject()
    // 0xFFFFFFFC is -1 with the two low bits cleared, so both keys arrived; a body with only
    // skill_name leaves 0xFFFFFFFD and goes through the defaults constructor, which gives skillId
    // its null default.
    return if (mask0 == (0xFFFFFFFC).toInt()) {
      JobSystemSkill(
        skillId = skillId,
        skillName = skillName,
      )
    } else {
      var localConstructor = this.constructorRef
      if (localConstructor == null) {
        localConstructor = JobSystemSkill::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      localConstructor.newInstance(
        skillId,
        skillName,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: JobSystemSkill?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("skill_id")
    nullableStringAdapter.toJson(writer, value_.skillId)
    writer.name("skill_name")
    nullableStringAdapter.toJson(writer, value_.skillName)
    writer.endObject()
  }
}
