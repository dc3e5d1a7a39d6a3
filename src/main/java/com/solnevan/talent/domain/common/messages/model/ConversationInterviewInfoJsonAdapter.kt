/*
 * Converts between a JSON object with snake_case keys and ConversationInterviewInfo in both
 * directions, using Moshi. fromJson reads keys in any order, skipping unknown ones, and clears one
 * bit of a mask for each known key it finds. If all seven keys appeared, it calls the normal
 * constructor. Otherwise it reflectively calls the Kotlin default-argument constructor, caching it
 * in constructorRef, so the missing properties take their declared defaults. toJson always writes
 * all seven keys in a fixed order.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ConversationInterviewInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ConversationInterviewInfo>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches 0
     * through 6 must keep this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "interview_id",
        "application_id",
        "job_id",
        "date",
        "time",
        "status",
        "status_text",
    )

    /**
     * Used for all four Int properties. It may return null for a JSON null, so each read below
     * checks for it.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType,
        emptySet(),
        "interviewId",
    )

    /**
     * Used for date, time and status_text, which accept a JSON null as a null property.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "date",
    )

    /**
     * Filled on first use by the defaults path; two threads racing may each look it up, and both
     * store an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<ConversationInterviewInfo>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ConversationInterviewInfo)"

    override fun fromJson(reader: JsonReader): ConversationInterviewInfo {
        var interviewId: Int? = 0
        var applicationId: Int? = 0
        var jobId: Int? = 0
        var date: String? = null
        var time: String? = null
        var status: Int? = 0
        var statusText: String? = null
        // Starts with every bit set, and each known key clears its own bit (0x1 to 0x40). If a
        // payload lacks only "date", mask ends as -128 | 8 = -120. A repeated key overwrites the
        // earlier value, and its bit stays cleared.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not in options are dropped together with their value, whatever its
                    // type.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    interviewId = intAdapter.fromJson(reader)
                    // Rejects an explicit JSON null for a non-null Int property rather than
                    // letting a null reach the constructor.
                    if (interviewId == null) {
                        throw Util.unexpectedNull("interviewId", "interview_id", reader)
                    }
                    mask = mask and 0x1.inv()
                }

                1 -> {
                    applicationId = intAdapter.fromJson(reader)
                    if (applicationId == null) {
                        throw Util.unexpectedNull("applicationId", "application_id", reader)
                    }
                    mask = mask and 0x2.inv()
                }

                2 -> {
                    jobId = intAdapter.fromJson(reader)
                    if (jobId == null) {
                        throw Util.unexpectedNull("jobId", "job_id", reader)
                    }
                    mask = mask and 0x4.inv()
                }

                3 -> {
                    date = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }

                4 -> {
                    time = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }

                5 -> {
                    status = intAdapter.fromJson(reader)
                    if (status == null) {
                        throw Util.unexpectedNull("status", "status", reader)
                    }
                    mask = mask and 0x20.inv()
                }

                6 -> {
                    statusText = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFF80 is -128, which has exactly the seven low bits clear, so this holds only when
        // every key was read.
        if (mask == 0xFFFFFF80.toInt()) {
            // All parameters with defaults are set.
            return ConversationInterviewInfo(
                interviewId = interviewId!!,
                applicationId = applicationId!!,
                jobId = jobId!!,
                date = date,
                time = time,
                status = status!!,
                statusText = statusText,
            )
        } else {
            // The signature is the seven properties plus an Int mask and the marker type. This is
            // the shape of Kotlin's constructor that fills in parameters marked in the mask from
            // their defaults.
            val localConstructor: Constructor<ConversationInterviewInfo> =
                this.constructorRef ?: ConversationInterviewInfo::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // Set bits in mask tell the constructor to ignore the passed value and use that
            // parameter's default instead.
            return localConstructor.newInstance(
                interviewId,
                applicationId,
                jobId,
                date,
                time,
                status,
                statusText,
                mask,
                /* DefaultConstructorMarker */ null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: ConversationInterviewInfo?,
    ) {
        // This adapter does not accept a null object; a nullSafe wrapper must handle null before
        // it reaches here.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("interview_id")
        intAdapter.toJson(writer, value_.interviewId)
        writer.name("application_id")
        intAdapter.toJson(writer, value_.applicationId)
        writer.name("job_id")
        intAdapter.toJson(writer, value_.jobId)
        // The three String properties go through the nullable adapter, so a null property is
        // handed to the writer as a JSON null value.
        writer.name("date")
        nullableStringAdapter.toJson(writer, value_.date)
        writer.name("time")
        nullableStringAdapter.toJson(writer, value_.time)
        writer.name("status")
        intAdapter.toJson(writer, value_.status)
        writer.name("status_text")
        nullableStringAdapter.toJson(writer, value_.statusText)
        writer.endObject()
    }
}
