/*
 * Reads and writes ProfileSaveResult as a JSON object with its single next_step key. A present key
 * is decoded as a String and must not be null. An absent key leaves the mask untouched, and then
 * the Kotlin default-argument constructor supplies the default; that constructor is found once by
 * reflection and cached.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProfileSaveResultJsonAdapter(moshi: Moshi) : JsonAdapter<ProfileSaveResult>() {
    private val options = JsonReader.Options.of("next_step")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "nextStep")

    @Volatile
    private var constructorRef: Constructor<ProfileSaveResult>? = null

    override fun fromJson(reader: JsonReader): ProfileSaveResult {
        var nextStep: String? = null
        // Bits still set mark parameters left at their default value
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    nextStep = stringAdapter.fromJson(reader)
                    // Only an explicit JSON null for next_step is rejected here; a missing key is
                    // handled below through the mask.
                    if (nextStep == null) throw Util.unexpectedNull("nextStep", "next_step", reader)
                    mask = mask and 0xFFFFFFFE.toInt()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Key seen: -1 with bit 0 cleared equals 0xFFFFFFFE, so the primary constructor receives
        // the decoded value.
        if (mask == 0xFFFFFFFE.toInt()) {
            return ProfileSaveResult(nextStep = nextStep!!)
        }

        val ctor = constructorRef ?: ProfileSaveResult::class.java.getDeclaredConstructor(
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }
        // Key missing: the mask stays -1, and its set bit 0 makes the constructor use the default,
        // so the null passed for nextStep is ignored.
        return ctor.newInstance(nextStep, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: ProfileSaveResult?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("next_step")
        stringAdapter.toJson(writer, value.nextStep)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ProfileSaveResult)"
}
