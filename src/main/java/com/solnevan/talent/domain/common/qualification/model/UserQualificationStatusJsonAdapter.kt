/*
 * Reads and writes UserQualificationStatus as a JSON object through per-type delegate adapters
 * obtained from Moshi when this adapter is built. fromJson accepts keys in any order, skips
 * unknown ones, rejects explicit null for every field except certImageMediaId, and records which
 * keys it saw in a bitmask. With all ten present it calls the primary constructor; otherwise it
 * passes the mask to a reflectively found defaults constructor so absent fields take their
 * declared defaults. toJson writes the properties in declaration order.
 */
package com.solnevan.talent.domain.common.qualification.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [UserQualificationStatus].
 */
class UserQualificationStatusJsonAdapter(moshi: Moshi) : JsonAdapter<UserQualificationStatus>() {

    // Cached defaults constructor, used when some fields are missing from the JSON.
    @Volatile
    private var constructorRef: Constructor<UserQualificationStatus>? = null

    /**
     * Key order here defines the indexes selectName returns, so it must match the when branches in
     * fromJson and the mask bit each branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "cert_image_media_id",
        "scene",
        "qualification_id",
        "audit_status",
        "audit_status_text",
        "audit_reason",
        "cert_image",
        "support_files",
        "can_submit",
        "real_name_ready",
    )

    /**
     * Boxed Long type, so the delegate can yield null for the nullable certImageMediaId.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "certImageMediaId",
    )

    /**
     * This one String delegate serves scene, auditStatusText, auditReason and certImage; the Int
     * and Boolean delegates below are reused the same way.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "scene",
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType,
        emptySet(),
        "qualificationId",
    )

    /**
     * The element type is given as a parameterized List type so each entry is decoded as a
     * UserQualificationSupportFile.
     */
    private val listOfUserQualificationSupportFileAdapter:
        JsonAdapter<List<UserQualificationSupportFile>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            UserQualificationSupportFile::class.java,
        ),
        emptySet(),
        "supportFiles",
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType,
        emptySet(),
        "canSubmit",
    )

    override fun toString(): String = "GeneratedJsonAdapter(UserQualificationStatus)"

    override fun fromJson(reader: JsonReader): UserQualificationStatus {
        var certImageMediaId: Long? = null
        var scene: String? = null
        // Primitive-typed locals start at 0 or false instead of null because they reach the
        // reflective constructor even when absent, and null cannot fill a primitive parameter; the
        // value is then ignored in favour of the default, so this 0 never replaces auditStatus's
        // -1.
        var qualificationId: Int? = 0
        var auditStatus: Int? = 0
        var auditStatusText: String? = null
        var auditReason: String? = null
        var certImage: String? = null
        var supportFiles: List<UserQualificationSupportFile>? = null
        var canSubmit: Boolean? = false
        var realNameReady: Boolean? = false

        reader.beginObject()
        // One bit per field, cleared when the field is read; -1024 means all ten were present.
        var mask0 = -1
        // Example: with only scene and audit_status in the input, bits 0x2 and 0x8 are cleared,
        // leaving mask0 at -11 instead of -1024, so the defaults path is taken.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and its value are consumed so the reader is positioned on the
                    // next name.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // No null check here because certImageMediaId is nullable; an explicit JSON
                    // null is stored and still clears the bit.
                    certImageMediaId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    scene = stringAdapter.fromJson(reader)
                    // A JSON null for a non-nullable field throws with the reader's path rather
                    // than falling back to the default.
                    if (scene == null) {
                        throw Util.unexpectedNull("scene", "scene", reader)
                    }
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    qualificationId = intAdapter.fromJson(reader)
                    if (qualificationId == null) {
                        throw Util.unexpectedNull(
                            "qualificationId",
                            "qualification_id",
                            reader,
                        )
                    }
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    auditStatus = intAdapter.fromJson(reader)
                    if (auditStatus == null) {
                        throw Util.unexpectedNull("auditStatus", "audit_status", reader)
                    }
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    auditStatusText = stringAdapter.fromJson(reader)
                    if (auditStatusText == null) {
                        throw Util.unexpectedNull(
                            "auditStatusText",
                            "audit_status_text",
                            reader,
                        )
                    }
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    auditReason = stringAdapter.fromJson(reader)
                    if (auditReason == null) {
                        throw Util.unexpectedNull("auditReason", "audit_reason", reader)
                    }
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    certImage = stringAdapter.fromJson(reader)
                    if (certImage == null) {
                        throw Util.unexpectedNull("certImage", "cert_image", reader)
                    }
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    supportFiles = listOfUserQualificationSupportFileAdapter.fromJson(reader)
                    if (supportFiles == null) {
                        throw Util.unexpectedNull(
                            "supportFiles",
                            "support_files",
                            reader,
                        )
                    }
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    canSubmit = booleanAdapter.fromJson(reader)
                    if (canSubmit == null) {
                        throw Util.unexpectedNull("canSubmit", "can_submit", reader)
                    }
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    realNameReady = booleanAdapter.fromJson(reader)
                    if (realNameReady == null) {
                        throw Util.unexpectedNull(
                            "realNameReady",
                            "real_name_ready",
                            reader,
                        )
                    }
                    mask0 = mask0 and 0x200.inv()
                }
            }
        }
        reader.endObject()

        // All ten bits cleared means every field was read and passed its null check, so the
        // non-null assertions hold.
        return if (mask0 == -1024) {
            UserQualificationStatus(
                certImageMediaId = certImageMediaId,
                scene = scene!!,
                qualificationId = qualificationId!!,
                auditStatus = auditStatus!!,
                auditStatusText = auditStatusText!!,
                auditReason = auditReason!!,
                certImage = certImage!!,
                supportFiles = supportFiles!!,
                canSubmit = canSubmit!!,
                realNameReady = realNameReady!!,
            )
        } else {
            // The signature is the ten property types, then an int mask and the marker type; if
            // two threads both find the cache empty, each looks up the same constructor and either
            // result may be stored.
            val constructor: Constructor<UserQualificationStatus> = this.constructorRef
                ?: UserQualificationStatus::class.java.getDeclaredConstructor(
                    Long::class.javaObjectType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    List::class.java,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // Each set bit in mask0 makes the constructor discard the matching argument and use
            // the property default, so the null Strings and placeholder 0s are never kept; the
            // trailing null fills the marker parameter.
            constructor.newInstance(
                certImageMediaId,
                scene,
                qualificationId,
                auditStatus,
                auditStatusText,
                auditReason,
                certImage,
                supportFiles,
                canSubmit,
                realNameReady,
                mask0,
                null,
            )
        }
    }

    /**
     * Null input is rejected instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: UserQualificationStatus?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All keys are written, even at default values, so reading the output back normally takes
        // the all-present path; a null certImageMediaId is dropped unless the writer serializes
        // nulls, which sends that read down the defaults path.
        writer.beginObject()
        writer.name("cert_image_media_id")
        nullableLongAdapter.toJson(writer, value_.certImageMediaId)
        writer.name("scene")
        stringAdapter.toJson(writer, value_.scene)
        writer.name("qualification_id")
        intAdapter.toJson(writer, value_.qualificationId)
        writer.name("audit_status")
        intAdapter.toJson(writer, value_.auditStatus)
        writer.name("audit_status_text")
        stringAdapter.toJson(writer, value_.auditStatusText)
        writer.name("audit_reason")
        stringAdapter.toJson(writer, value_.auditReason)
        writer.name("cert_image")
        stringAdapter.toJson(writer, value_.certImage)
        writer.name("support_files")
        listOfUserQualificationSupportFileAdapter.toJson(writer, value_.supportFiles)
        writer.name("can_submit")
        booleanAdapter.toJson(writer, value_.canSubmit)
        writer.name("real_name_ready")
        booleanAdapter.toJson(writer, value_.realNameReady)
        writer.endObject()
    }
}
