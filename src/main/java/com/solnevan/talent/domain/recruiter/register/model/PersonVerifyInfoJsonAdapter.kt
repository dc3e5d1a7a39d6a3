/*
 * Reads and writes PersonVerifyInfo as a JSON object. fromJson matches each key against a fixed
 * option table and decodes Ints with one shared adapter and strings with another. As it goes, it
 * records in a bit mask which properties were seen. When all eight were seen, it calls the primary
 * constructor; otherwise it calls Kotlin's default-argument constructor through a cached
 * reflective lookup, so that missing keys get their declared defaults. toJson writes every
 * property in declaration order.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PersonVerifyInfoJsonAdapter(moshi: Moshi) : JsonAdapter<PersonVerifyInfo>() {

    /**
     * The position of each string is the index selectName returns in fromJson, from 0 for cert_id
     * to 7 for audit_reason. Reordering these strings means renumbering the when branches and
     * their mask bits.
     */
    private val options =
        JsonReader.Options.of(
            "cert_id",
            "real_name",
            "id_number",
            "id_verified",
            "face_verified",
            "audit_status",
            "is_audit",
            "audit_reason",
        )

    /**
     * This one adapter serves all five Int properties, not only certId.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "certId")

    /**
     * This adapter is typed to return String?, so the three String properties take whatever it
     * yields, null included, with no check.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "realName")

    @Volatile
    private var constructorRef: Constructor<PersonVerifyInfo>? = null

    override fun fromJson(reader: JsonReader): PersonVerifyInfo {
        // Locals start at the same values the data class declares as defaults. The Int ones are
        // nullable only so that a decoded value can be null-checked.
        var certId: Int? = 0
        var realName: String? = null
        var idNumber: String? = null
        var idVerified: Int? = 0
        var faceVerified: Int? = 0
        var auditStatus: Int? = 0
        var isAudit: Int? = 0
        var auditReason: String? = null
        // Bits still set mark parameters left at their default value
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the option index for a known key and -1 for any other key. Unknown
            // keys are skipped together with their values, so extra keys are ignored.
            when (reader.selectName(options)) {
                0 -> {
                    certId = intAdapter.fromJson(reader)
                    if (certId == null) {
                        throw Util.unexpectedNull("certId", "cert_id", reader)
                    }
                    // Clearing bit 0 marks certId as supplied, and each branch clears its own bit.
                    // A key repeated in the object just overwrites the value and clears the same
                    // bit again.
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                // A null string is stored as read and still clears bit 1, so an explicit null
                // counts as supplied.
                1 -> realName = nullableStringAdapter.fromJson(reader).also { mask = mask and 0xFFFFFFFD.toInt() }
                2 -> idNumber = nullableStringAdapter.fromJson(reader).also { mask = mask and 0xFFFFFFFB.toInt() }
                3 -> {
                    idVerified = intAdapter.fromJson(reader)
                    if (idVerified == null) {
                        throw Util.unexpectedNull("idVerified", "id_verified", reader)
                    }
                    mask = mask and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    faceVerified = intAdapter.fromJson(reader)
                    if (faceVerified == null) {
                        throw Util.unexpectedNull("faceVerified", "face_verified", reader)
                    }
                    mask = mask and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    auditStatus = intAdapter.fromJson(reader)
                    if (auditStatus == null) {
                        throw Util.unexpectedNull("auditStatus", "audit_status", reader)
                    }
                    mask = mask and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    isAudit = intAdapter.fromJson(reader)
                    if (isAudit == null) {
                        throw Util.unexpectedNull("isAudit", "is_audit", reader)
                    }
                    mask = mask and 0xFFFFFFBF.toInt()
                }
                7 -> auditReason = nullableStringAdapter.fromJson(reader).also { mask = mask and 0xFFFFFF7F.toInt() }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Seeing all eight keys clears exactly the low eight bits, turning -1 into 0xFFFFFF00. The
        // !! then hold because each Int was checked when read.
        if (mask == 0xFFFFFF00.toInt()) {
            return PersonVerifyInfo(
                certId = certId!!,
                realName = realName,
                idNumber = idNumber,
                idVerified = idVerified!!,
                faceVerified = faceVerified!!,
                auditStatus = auditStatus!!,
                isAudit = isAudit!!,
                auditReason = auditReason,
            )
        }

        // Otherwise, the constructor Kotlin emits for default arguments is looked up by its exact
        // signature: the eight property types, then an Int mask and the DefaultConstructorMarker.
        // Adding or retyping a property of the data class means changing this list.
        val ctor = constructorRef ?: PersonVerifyInfo::class.java.getDeclaredConstructor(
            Int::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }

        // Bits still set tell that constructor which arguments to replace with defaults. For input
        // holding only cert_id and real_name, the mask is 0xFFFFFFFC, so properties 2 through 7
        // take their defaults. The trailing null fills the marker slot.
        return ctor.newInstance(
            certId,
            realName,
            idNumber,
            idVerified,
            faceVerified,
            auditStatus,
            isAudit,
            auditReason,
            mask,
            null,
        )
    }

    /**
     * Writes all eight names in declaration order. A null value is refused, so nullable uses need
     * the nullSafe wrapper.
     */
    override fun toJson(writer: JsonWriter, value: PersonVerifyInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        run {
            writer.name("cert_id")
            intAdapter.toJson(writer, value.certId)
        }
        run {
            writer.name("real_name")
            // A null realName is passed to the writer, and the writer's own null setting decides
            // whether anything appears under this name.
            nullableStringAdapter.toJson(writer, value.realName)
        }
        run {
            writer.name("id_number")
            nullableStringAdapter.toJson(writer, value.idNumber)
        }
        run {
            writer.name("id_verified")
            intAdapter.toJson(writer, value.idVerified)
        }
        run {
            writer.name("face_verified")
            intAdapter.toJson(writer, value.faceVerified)
        }
        run {
            writer.name("audit_status")
            intAdapter.toJson(writer, value.auditStatus)
        }
        run {
            writer.name("is_audit")
            intAdapter.toJson(writer, value.isAudit)
        }
        run {
            writer.name("audit_reason")
            nullableStringAdapter.toJson(writer, value.auditReason)
        }
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(" + "PersonVerifyInfo" + ")"
}
