/*
 * Converts UrgeAttemptData to and from a JSON object keyed attempt_id, status and
 * result_card_sent, using Moshi adapters for the values. While reading, a bit mask records which
 * keys arrived. When all three keys are present, the primary constructor is called. Otherwise the
 * mask goes to the defaults constructor, which is found by reflection once and then cached.
 * Writing emits all three keys in a fixed order.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UrgeAttemptDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UrgeAttemptData>() {

    /**
     * selectName returns a key's index in this list, so the cases 0, 1 and 2 below must stay in
     * this same order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("attempt_id", "status", "result_card_sent")

    /**
     * This single Int adapter reads and writes both attempt_id and result_card_sent.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "attemptId")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "status")

    /**
     * This is filled on the first read that lacks a key. Volatile lets other threads see the
     * cached value. Threads that race on the first read may each do the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<UrgeAttemptData>? = null

    override fun toString(): String = "GeneratedJsonAdapter(UrgeAttemptData)"

    override fun fromJson(reader: JsonReader): UrgeAttemptData {
        var attemptId: Int? = 0
        var status: String? = null
        var resultCardSent: Int? = 0

        // Bits 0 to 2 stay set while their key is unread, so -1 means no key has been read yet.
        var mask: Int = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    attemptId = intAdapter.fromJson(reader)
                    // A JSON null is rejected instead of stored. The error names both the property
                    // and the JSON key.
                    if (attemptId == null) {
                        throw Util.unexpectedNull("attemptId", "attempt_id", reader)
                    }
                    // This clears bit 0 for attempt_id. Bits 1 and 2 are cleared below for status
                    // and result_card_sent.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    status = stringAdapter.fromJson(reader)
                    if (status == null) {
                        throw Util.unexpectedNull("status", "status", reader)
                    }
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    resultCardSent = intAdapter.fromJson(reader)
                    if (resultCardSent == null) {
                        throw Util.unexpectedNull("resultCardSent", "result_card_sent", reader)
                    }
                    mask = mask and 0xfffffffb.toInt()
                }
            }
        }

        reader.endObject()

        // -8 is -1 with bits 0 to 2 cleared, meaning every key was read. For example, if only
        // status is missing, the mask is -1 & ~1 & ~4 = -6, so this branch is skipped.
        if (mask == -8) {
            return UrgeAttemptData(
                attemptId = attemptId!!,
                status = status!!,
                resultCardSent = resultCardSent!!
            )
        }

        var localConstructor = constructorRef
        if (localConstructor == null) {
            // This is Kotlin's defaults constructor: the three values, then a mask whose set bits
            // select the declared default values, then a marker argument.
            localConstructor = UrgeAttemptData::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = localConstructor
        }
        // The trailing null fills the marker slot.
        return localConstructor.newInstance(
            attemptId,
            status,
            resultCardSent,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: UrgeAttemptData?) {
        if (value == null) {
            // Null values must be handled by wrapping the adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("attempt_id")
        intAdapter.toJson(writer, value.attemptId)
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.name("result_card_sent")
        intAdapter.toJson(writer, value.resultCardSent)
        writer.endObject()
    }
}
