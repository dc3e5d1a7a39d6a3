/*
 * Converts JSON objects with the keys is_complete_verify, tips, next_step and legal_face_valid to
 * and from LicenseAnalyzeResult, using Moshi's int and string adapters. fromJson clears one mask
 * bit for each known key it reads. The final mask decides which builds the result: the primary
 * constructor, or the Kotlin defaults constructor, which is found by reflection once and cached.
 * toJson writes all four keys in a fixed order.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LicenseAnalyzeResultJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LicenseAnalyzeResult>() {
    /**
     * Each name's index here is its case number in fromJson, and the mask bit that case clears is
     * 1 shifted left by that index, so reordering these strings needs matching changes below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("is_complete_verify",
            "tips",
            "next_step",
            "legal_face_valid")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
            "isCompleteVerify")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "tips")

    /**
     * Volatile so another thread sees a stored lookup; if two threads race, both just resolve the
     * same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<LicenseAnalyzeResult>? = null

    override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("LicenseAnalyzeResult").append(')') }

    override fun fromJson(reader: JsonReader): LicenseAnalyzeResult {
        var isCompleteVerify: Int? = 0
        var tips: String? = null
        var nextStep: String? = null
        var legalFaceValid: Int? = 0
        // Starts with all bits set; is_complete_verify clears bit 0 through legal_face_valid
        // clearing bit 3, so any bit still set marks a key missing from the JSON.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped with their values; a repeated known key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                     reader.skipName()
                     reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws here instead of taking a default; only an
                    // absent key gets the default.
                    isCompleteVerify = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isCompleteVerify",
                        "is_complete_verify", reader)
                    mask = mask and (1.inv())
                }
                1 -> {
                    tips = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tips", "tips", reader)
                    mask = mask and (2.inv())
                }
                2 -> {
                    nextStep = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nextStep",
                        "next_step", reader)
                    mask = mask and (4.inv())
                }
                3 -> {
                    legalFaceValid = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("legalFaceValid",
                        "legal_face_valid", reader)
                    mask = mask and (8.inv())
                }
            }
        }
        reader.endObject()
        // -16 is -1 with the low four bits cleared, meaning every key was present, so the non-null
        // assertions hold.
        if (mask == -16) {
            return LicenseAnalyzeResult(
                isCompleteVerify = isCompleteVerify!!,
                tips = tips!!,
                nextStep = nextStep!!,
                legalFaceValid = legalFaceValid!!
            )
        } else {
            val localConstructor: Constructor<LicenseAnalyzeResult> = this.constructorRef ?:
                LicenseAnalyzeResult::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it}
            // With only tips and next_step read, the mask is -7, so bits 0 and 3 stay set and the
            // placeholder zeros are replaced by the class's own defaults.
            return localConstructor.newInstance(
                isCompleteVerify,
                tips,
                nextStep,
                legalFaceValid,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: LicenseAnalyzeResult?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("is_complete_verify")
        intAdapter.toJson(writer, value.isCompleteVerify)
        writer.name("tips")
        stringAdapter.toJson(writer, value.tips)
        writer.name("next_step")
        stringAdapter.toJson(writer, value.nextStep)
        writer.name("legal_face_valid")
        intAdapter.toJson(writer, value.legalFaceValid)
        writer.endObject()
    }
}
