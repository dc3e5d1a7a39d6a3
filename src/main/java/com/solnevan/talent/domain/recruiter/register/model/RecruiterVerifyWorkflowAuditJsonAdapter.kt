/*
 * Reads and writes RecruiterVerifyWorkflowAudit as a JSON object. fromJson matches each key
 * against a fixed name list, decodes its value with a delegate adapter for that type, and clears
 * one mask bit per key it sees. If all four keys arrive, it calls the primary constructor.
 * Otherwise it calls the default-argument constructor, found by reflection and cached, and the
 * mask chooses which declared defaults apply.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RecruiterVerifyWorkflowAuditJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RecruiterVerifyWorkflowAudit>() {

    /**
     * Each name's position here is the index that selectName returns in fromJson, so this order
     * must match the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "status",
        "reason",
        "reviewed_at",
        "is_expired"
    )

    /**
     * Only status accepts JSON null; the other three values pass through a check that throws on
     * null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "status")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "reason")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "reviewedAt")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isExpired")

    @Volatile
    private var constructorRef: Constructor<RecruiterVerifyWorkflowAudit>? = null

    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("RecruiterVerifyWorkflowAudit").append(')')
    }

    override fun fromJson(reader: JsonReader): RecruiterVerifyWorkflowAudit {
        var status: Int? = null
        var reason: String? = null
        var reviewedAt: Int? = 0
        var isExpired: Boolean? = false
        // Bit i stays set while field i is unseen, so the starting value of -1 marks all four
        // fields as absent.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    status = nullableIntAdapter.fromJson(reader)
                    mask = mask and (1 shl 0).inv()
                }

                1 -> {
                    // A JSON null here throws JsonDataException, naming both the property and the
                    // JSON key.
                    reason = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reason",
                        "reason", reader)
                    mask = mask and (1 shl 1).inv()
                }

                2 -> {
                    reviewedAt = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "reviewedAt", "reviewed_at", reader)
                    mask = mask and (1 shl 2).inv()
                }

                3 -> {
                    isExpired = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isExpired", "is_expired", reader)
                    mask = mask and (1 shl 3).inv()
                }

                -1 -> {
                    // Unknown keys and their values are skipped, so extra fields don't make
                    // decoding fail.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: all four keys clear bits 0 to 3, which leaves 0xfffffff0. Only status and
        // reason leave 0xfffffffc, which takes the else branch.
        return if (mask == 0xfffffff0.toInt()) {
            RecruiterVerifyWorkflowAudit(
                status = status,
                reason = reason!!,
                reviewedAt = reviewedAt!!,
                isExpired = isExpired!!
            )
        } else {
            val localConstructor: Constructor<RecruiterVerifyWorkflowAudit> =
                this.constructorRef ?: RecruiterVerifyWorkflowAudit::class.java.getDeclaredConstructor(
                    Int::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Where a mask bit is still set, the constructor ignores the value passed and uses the
            // declared default. For example, a missing reason is passed as null but becomes an
            // empty string.
            localConstructor.newInstance(
                status,
                reason,
                reviewedAt,
                isExpired,
                mask,
                null
            )
        }
    }

    /**
     * A null value is rejected rather than written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: RecruiterVerifyWorkflowAudit?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        nullableIntAdapter.toJson(writer, value.status)
        writer.name("reason")
        stringAdapter.toJson(writer, value.reason)
        writer.name("reviewed_at")
        intAdapter.toJson(writer, value.reviewedAt)
        writer.name("is_expired")
        booleanAdapter.toJson(writer, value.isExpired)
        writer.endObject()
    }
}
