/*
 * Converts JobPrivateCallResult to and from JSON with the keys middle_number, call_tip and
 * expires_at. fromJson tracks the keys it has seen in a bitmask and uses the primary constructor
 * only when all three appear. Otherwise it calls the reflected Kotlin defaults constructor, cached
 * in constructorRef, so missing keys get the data class defaults.
 */
package com.solnevan.talent.domain.seeker.job.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class JobPrivateCallResultJsonAdapter(moshi: Moshi) : JsonAdapter<JobPrivateCallResult>() {
    private val options = JsonReader.Options.of(
        "middle_number",
        "call_tip",
        "expires_at"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "middleNumber")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "callTip")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "expiresAt")

    override fun fromJson(reader: JsonReader): JobPrivateCallResult? {
        var middleNumber: String? = null
        var callTip: String? = null
        // Starts at 0L rather than null because the defaults constructor takes a primitive long,
        // and reflection cannot pass null there when expires_at is absent. In that case the value
        // is ignored, since its mask bit stays set.
        var expiresAt: Long? = 0L
        // Bits 1, 2 and 4 stand for middleNumber, callTip and expiresAt, so reading all three
        // leaves -8.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    middleNumber = stringAdapter.fromJson(reader)
                    if (middleNumber == null) {
                        // middleNumber is non-nullable, so a JSON null for middle_number throws
                        // instead of falling back to the empty-string default.
                        throw Util.unexpectedNull("middleNumber", "middle_number", reader)
                    }
                    mask = mask and 1.inv()
                }

                1 -> {
                    callTip = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    expiresAt = longAdapter.fromJson(reader)
                    if (expiresAt == null) {
                        // A JSON null for expires_at fails rather than yielding the 0L default.
                        throw Util.unexpectedNull("expiresAt", "expires_at", reader)
                    }
                    mask = mask and 4.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All three fields present: call the primary constructor directly.
        return if (mask == -8) {
            JobPrivateCallResult(
                middleNumber = middleNumber!!,
                callTip = callTip,
                expiresAt = expiresAt!!
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val constructor = this.constructorRef ?: JobPrivateCallResult::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // For example, a body with only middle_number gives mask -2, so callTip and expiresAt
            // take their defaults of null and 0L.
            constructor.newInstance(
                middleNumber,
                callTip,
                expiresAt,
                mask, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: JobPrivateCallResult?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("middle_number")
        stringAdapter.toJson(writer, value_.middleNumber)
        writer.name("call_tip")
        nullableStringAdapter.toJson(writer, value_.callTip)
        writer.name("expires_at")
        // expires_at is always written as a number, since the property is a non-null Long.
        longAdapter.toJson(writer, value_.expiresAt)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(JobPrivateCallResult)"

    @Volatile
    private var constructorRef: Constructor<JobPrivateCallResult>? = null
}
