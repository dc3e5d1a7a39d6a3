/*
 * Reads and writes CommonFaceVerifyResult as a JSON object with the keys certify_id, passed and
 * face_image. fromJson matches each key against a prebuilt option list and throws on any explicit
 * null. It also records in a bitmask which of the three properties arrived. If all of them did, it
 * calls the ordinary constructor. Otherwise it calls Kotlin's synthetic default-argument
 * constructor through reflection, cached in constructorRef, and passes the mask so the constructor
 * knows which properties were not read. toJson writes all three keys in a fixed order.
 */
package com.solnevan.talent.domain.common.certification.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CommonFaceVerifyResultJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CommonFaceVerifyResult>() {
    /**
     * selectName returns a position in this list, or -1 for an unknown key, so this order must
     * match the branch numbers in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("certify_id", "passed", "face_image")

    /**
     * One String adapter serves both certify_id and face_image.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "certifyId")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(),
        "passed")

    /**
     * Filled on the first read that lacks a property and reused afterwards; volatile so other
     * threads see the stored reference.
     */
    @Volatile
    private var constructorRef: Constructor<CommonFaceVerifyResult>? = null

    /**
     * Capacity 44 is the exact length: 21 for the prefix, 22 for the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(44) {
            append("GeneratedJsonAdapter(").append("CommonFaceVerifyResult").append(')')
        }

    override fun fromJson(reader: JsonReader): CommonFaceVerifyResult {
        var certifyId: String? = null
        // Starts as false rather than null because the reflective path passes it into a primitive
        // boolean parameter, and a null there would fail to unbox.
        var passed: Boolean? = false
        var faceImage: String? = null
        // All bits start set, and each property read clears its own bit: 0 for certify_id, 1 for
        // passed, 2 for face_image.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    certifyId = stringAdapter.fromJson(reader)
                    if (certifyId == null) {
                        throw Util.unexpectedNull("certifyId", "certify_id", reader)
                    }
                    mask = mask and (1 shl 0).inv()
                }
                1 -> {
                    passed = booleanAdapter.fromJson(reader)
                    if (passed == null) {
                        throw Util.unexpectedNull("passed", "passed", reader)
                    }
                    mask = mask and (1 shl 1).inv()
                }
                2 -> {
                    faceImage = stringAdapter.fromJson(reader)
                    if (faceImage == null) {
                        throw Util.unexpectedNull("faceImage", "face_image", reader)
                    }
                    mask = mask and (1 shl 2).inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -1 with the low three bits cleared, meaning every property was present.
        // Example: if passed is absent, the mask ends as 0xfffffffa and the reflective branch
        // runs.
        if (mask == 0xfffffff8.toInt()) {
            return CommonFaceVerifyResult(
                certifyId!!,
                passed!!,
                faceImage!!
            )
        } else {
            val localConstructor: Constructor<CommonFaceVerifyResult> = this.constructorRef ?:
                    CommonFaceVerifyResult::class.java.getDeclaredConstructor(String::class.java,
                        Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The final null fills the DefaultConstructorMarker slot, and a bit still set in mask
            // tells the constructor to use that parameter's default.
            return localConstructor.newInstance(
                certifyId,
                passed,
                faceImage,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: CommonFaceVerifyResult?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("certify_id")
        stringAdapter.toJson(writer, value_.certifyId)
        writer.name("passed")
        booleanAdapter.toJson(writer, value_.passed)
        writer.name("face_image")
        stringAdapter.toJson(writer, value_.faceImage)
        writer.endObject()
    }
}
