/*
 * Converts JobRelationSkill to and from JSON objects with the keys skill_id and skill_name,
 * reading and writing both through one String adapter. fromJson records which keys appeared as
 * cleared bits in a mask. When both keys appear, it calls the public constructor. Otherwise it
 * finds, caches and calls a synthetic constructor that takes the mask, so absent properties get
 * their Kotlin defaults. toJson always writes both keys.
 */
package com.solnevan.talent.domain.recruiter.job.create.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class JobRelationSkillJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<JobRelationSkill>() {
    /**
     * selectName returns the index into this list: 0 for skill_id, 1 for skill_name, and -1 for
     * any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("skill_id", "skill_name")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "skillId")

    /**
     * It is filled the first time an object lacks a key, and volatile so the cached reference is
     * visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<JobRelationSkill>? = null

    override fun fromJson(reader: JsonReader): JobRelationSkill {
        var skillId: String? = null
        var skillName: String? = null
        // Each cleared bit marks a property that was present in the JSON
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    skillId = stringAdapter.fromJson(reader)
                    if (skillId == null) {
                        throw Util.unexpectedNull("skillId", "skill_id", reader)
                    }
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    skillName = stringAdapter.fromJson(reader)
                    if (skillName == null) {
                        throw Util.unexpectedNull("skillName", "skill_name", reader)
                    }
                    mask = mask and 0xFFFFFFFD.toInt()
                }
                -1 -> {
                    // An unrecognised key is dropped together with its whole value, so extra
                    // fields never fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Starting from -1 and clearing bits 0 and 1 gives 0xFFFFFFFC, so this equality means both
        // keys were read with non-null values.
        if (mask == 0xFFFFFFFC.toInt()) {
            return JobRelationSkill(
                skillId = skillId as String,
                skillName = skillName as String,
            )
        }
        // For example, JSON with only skill_id leaves the mask at 0xFFFFFFFE. The still-set bit 1
        // makes the synthetic constructor use the default for skillName, and null fills the marker
        // argument.
        val localConstructor = constructorRef ?: JobRelationSkill::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        return localConstructor.newInstance(
            skillId,
            skillName,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: JobRelationSkill?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("skill_id")
        stringAdapter.toJson(writer, value_.skillId)
        writer.name("skill_name")
        stringAdapter.toJson(writer, value_.skillName)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(JobRelationSkill)"
}
