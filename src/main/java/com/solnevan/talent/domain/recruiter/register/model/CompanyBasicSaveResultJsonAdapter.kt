/*
 * Reads and writes CompanyBasicSaveResult as a JSON object with a single next_step key. fromJson
 * records whether that key appeared in a one-bit mask. When the key is absent, it builds the
 * result through a cached reflective constructor, so nextStep takes its declared empty-string
 * default.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CompanyBasicSaveResultJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CompanyBasicSaveResult>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "next_step",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "nextStep")

    @Volatile
    private var constructorRef: Constructor<CompanyBasicSaveResult>? = null

    override fun fromJson(reader: JsonReader): CompanyBasicSaveResult {
        var nextStep: String? = null
        // Bit 0 is cleared once next_step is read; 0xFFFFFFFE below means the key was present.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null is rejected with a JsonDataException and does not fall back
                    // to the empty default, which applies only when the key is missing.
                    nextStep = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nextStep", "next_step", reader)
                    mask = mask and 0x1.inv()
                }
            }
        }
        reader.endObject()
        if (mask == 0xFFFFFFFE.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return CompanyBasicSaveResult(
                nextStep = nextStep as String,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor = this.constructorRef ?:
                CompanyBasicSaveResult::class.java.getDeclaredConstructor(
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // Reached for {} or for an object with only unknown keys: the mask is still -1, so the
            // constructor ignores the null nextStep and uses "".
            return localConstructor.newInstance(
                nextStep,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: CompanyBasicSaveResult?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("next_step")
        stringAdapter.toJson(writer, value_.nextStep)
        writer.endObject()
    }

    /**
     * 44 = the 21-character prefix + the 22-character type name + the closing parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("CompanyBasicSaveResult").append(')')
    }
}
