/*
 * Turns a JSON object with the keys cert_id, is_real_verified, real_name, face_image and
 * cert_scene into a PersonalFaceVerifyResult, and turns one back into JSON, handing each value to
 * Moshi's Int and String adapters. fromJson records in a bitmask which of the five keys appeared.
 * When all five appeared it calls the primary constructor. Otherwise it calls the Kotlin
 * default-argument constructor through reflection, so fields that were not read get the data class
 * defaults. That constructor is looked up once and cached in constructorRef for later calls.
 */
package com.solnevan.talent.domain.common.certification.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * 由 Moshi @JsonClass 生成的 JsonAdapter。
 */
class PersonalFaceVerifyResultJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PersonalFaceVerifyResult>() {

    /**
     * Order matters here: selectName returns the index of the matched key in this list, and the
     * when branches in fromJson map index 0 to certId through index 4 to certScene.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "cert_id",
        "is_real_verified",
        "real_name",
        "face_image",
        "cert_scene",
    )
    /**
     * certId and isRealVerified share this one Int adapter; the last argument names the property
     * Moshi uses when it reports errors.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!, emptySet(), "certId"
    )
    /**
     * realName, faceImage and certScene all share this one String adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "realName"
    )

    @Volatile
    private var constructorRef: Constructor<PersonalFaceVerifyResult>? = null

    override fun fromJson(reader: JsonReader): PersonalFaceVerifyResult {
        var certIdVal: Int? = 0
        var isRealVerifiedVal: Int? = 0
        var realNameVal: String? = null
        var faceImageVal: String? = null
        var certSceneVal: String? = null

        // Bits 0x1 (certId) through 0x10 (certScene) start set, which means "use the default", and
        // each is cleared once its key is read. For example, JSON with only cert_id and real_name
        // ends with -1 & ~1 & ~4 = -6.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null under a present key throws here rather than falling back to the
                    // default; only a missing key gets the default.
                    certIdVal = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "certId", "cert_id", reader
                        )
                    mask = mask and 0x0000_0001.inv()
                }
                1 -> {
                    isRealVerifiedVal = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "isRealVerified", "is_real_verified", reader
                        )
                    mask = mask and 0x0000_0002.inv()
                }
                2 -> {
                    realNameVal = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "realName", "real_name", reader
                        )
                    mask = mask and 0x0000_0004.inv()
                }
                3 -> {
                    faceImageVal = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "faceImage", "face_image", reader
                        )
                    mask = mask and 0x0000_0008.inv()
                }
                4 -> {
                    certSceneVal = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "certScene", "cert_scene", reader
                        )
                    mask = mask and 0x0000_0010.inv()
                }
                -1 -> {
                    // Keys not in options are skipped together with their values, so extra fields
                    // sent by the server do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -32：五个字段均已读取，直接调用主构造函数
        if (mask == -32) {
            // Reaching here means every bit was cleared, and each bit is cleared only after its
            // branch stored a non-null value, so none of the !! casts can fail.
            return PersonalFaceVerifyResult(
                certId = certIdVal!!,
                isRealVerified = isRealVerifiedVal!!,
                realName = realNameVal!!,
                faceImage = faceImageVal!!,
                certScene = certSceneVal!!,
            )
        }

        // Reads the volatile field once into a local, so the null check and the call below use the
        // same reference.
        val localConstructorRef = constructorRef
        if (localConstructorRef == null) {
            // Looks up the synthetic constructor that takes the five values, then the Int mask,
            // then a DefaultConstructorMarker. It puts the data class default in place of every
            // parameter whose mask bit is still set, so null locals for absent strings are not
            // used.
            @Suppress("UNCHECKED_CAST")
            val ctor = PersonalFaceVerifyResult::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ) as Constructor<PersonalFaceVerifyResult>
            constructorRef = ctor
            return ctor.newInstance(
                certIdVal, isRealVerifiedVal,
                realNameVal, faceImageVal, certSceneVal,
                mask, null
            )
        }
        return localConstructorRef.newInstance(
            certIdVal, isRealVerifiedVal,
            realNameVal, faceImageVal, certSceneVal,
            mask, null
        )
    }

    override fun toJson(writer: JsonWriter, value: PersonalFaceVerifyResult?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        // Writes all five keys in a fixed order every time, including fields that still hold their
        // defaults.
        writer.beginObject()
        writer.name("cert_id")
        intAdapter.toJson(writer, value.certId)
        writer.name("is_real_verified")
        intAdapter.toJson(writer, value.isRealVerified)
        writer.name("real_name")
        stringAdapter.toJson(writer, value.realName)
        writer.name("face_image")
        stringAdapter.toJson(writer, value.faceImage)
        writer.name("cert_scene")
        stringAdapter.toJson(writer, value.certScene)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PersonalFaceVerifyResult)"
}
