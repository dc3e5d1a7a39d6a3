/*
 * Converts JSON objects to ChatSelectableJob and back. fromJson matches each key against options,
 * stores the value and clears that key's mask bit, then builds the object with the primary
 * constructor when all nine keys were seen. Otherwise it calls the cached defaults constructor
 * with the mask, so missing keys take the data class defaults: null for the nullable fields, and
 * the declared values for jobId and jobName. toJson writes all nine keys in a fixed order.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ChatSelectableJobJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ChatSelectableJob>() {

    /**
     * Position here equals the when branch index and the mask bit, so the three must change
     * together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "job_id", "job_name", "salary_min", "salary_max",
        "salary_unit", "is_negotiable", "salary_text",
        "status", "status_text"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "jobId")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "jobName")
    /**
     * Shared by salaryMin, salaryMax, isNegotiable and status; the boxed Int type lets JSON null
     * through.
     */
    private val intNullableAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "salaryMin")
    /**
     * Shared by salaryUnit, salaryText and statusText.
     */
    private val stringNullableAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "salaryUnit")

    /**
     * Filled on the first incomplete object and reused after that.
     */
    @Volatile
    private var constructorRef: Constructor<ChatSelectableJob>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ChatSelectableJob)"

    override fun fromJson(reader: JsonReader): ChatSelectableJob {
        // jobId starts at 0 because its constructor parameter is a primitive int and cannot take
        // null reflectively; the nullable fields are boxed, so their null placeholders are fine.
        var jobId: Int? = 0
        var jobName: String? = null
        var salaryMin: Int? = null
        var salaryMax: Int? = null
        var salaryUnit: String? = null
        var isNegotiable: Int? = null
        var salaryText: String? = null
        var status: Int? = null
        var statusText: String? = null
        // Each bit still set marks a property absent from the JSON
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Only jobId and jobName reject JSON null; they throw here instead of keeping
                    // a null.
                    jobId = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("jobId", "job_id", reader)
                    mask = mask and -2
                }

                1 -> {
                    jobName = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("jobName", "job_name", reader)
                    mask = mask and -3
                }

                2 -> {
                    // An explicit null still clears the bit, so it counts as present rather than
                    // defaulted.
                    salaryMin = intNullableAdapter.fromJson(reader)
                    mask = mask and -5
                }

                3 -> {
                    salaryMax = intNullableAdapter.fromJson(reader)
                    mask = mask and -9
                }

                4 -> {
                    salaryUnit = stringNullableAdapter.fromJson(reader)
                    mask = mask and -17
                }

                5 -> {
                    isNegotiable = intNullableAdapter.fromJson(reader)
                    mask = mask and -33
                }

                6 -> {
                    salaryText = stringNullableAdapter.fromJson(reader)
                    mask = mask and -65
                }

                7 -> {
                    status = intNullableAdapter.fromJson(reader)
                    mask = mask and -129
                }

                8 -> {
                    statusText = stringNullableAdapter.fromJson(reader)
                    mask = mask and -257
                }

                -1 -> {
                    // The unmatched name must be skipped before its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -512 means all nine low bits are clear. For example, JSON with only job_id and job_name
        // gives -1 and -2 and -3 = -4. That leaves bits 2 to 8 set, so the fallback path fills
        // those seven fields from their defaults.
        if (mask == -512) {
            return ChatSelectableJob(
                jobId!!,
                jobName!!,
                salaryMin,
                salaryMax,
                salaryUnit,
                isNegotiable,
                salaryText,
                status,
                statusText
            )
        }

        // Missing properties: use the synthetic defaults constructor with the mask
        val localConstructor = constructorRef ?: run {
            // Parameter types must match the data class exactly: primitive int for jobId, boxed
            // Integer for nullable Ints, then the int mask and the marker. Any mismatch makes
            // getDeclaredConstructor throw.
            val localConstructor = ChatSelectableJob::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.constructorRef = localConstructor
            localConstructor
        }
        return localConstructor.newInstance(
            jobId,
            jobName,
            salaryMin,
            salaryMax,
            salaryUnit,
            isNegotiable,
            salaryText,
            status,
            statusText,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: ChatSelectableJob?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("job_id")
        intAdapter.toJson(writer, value_.jobId)
        writer.name("job_name")
        stringAdapter.toJson(writer, value_.jobName)
        writer.name("salary_min")
        // Null values go through the nullable adapters; whether their keys appear depends on the
        // writer's serializeNulls setting.
        intNullableAdapter.toJson(writer, value_.salaryMin)
        writer.name("salary_max")
        intNullableAdapter.toJson(writer, value_.salaryMax)
        writer.name("salary_unit")
        stringNullableAdapter.toJson(writer, value_.salaryUnit)
        writer.name("is_negotiable")
        intNullableAdapter.toJson(writer, value_.isNegotiable)
        writer.name("salary_text")
        stringNullableAdapter.toJson(writer, value_.salaryText)
        writer.name("status")
        intNullableAdapter.toJson(writer, value_.status)
        writer.name("status_text")
        stringNullableAdapter.toJson(writer, value_.statusText)
        writer.endObject()
    }
}
