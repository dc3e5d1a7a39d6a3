/*
 * Converts InterviewProgressItem to and from a JSON object with the names key, title, description,
 * state and occurred_at. fromJson reads the names in any order, skips unknown ones, and clears one
 * bit of mask0 for each field read. If all five arrived, it calls the constructor directly;
 * otherwise it calls the defaults constructor, cached in constructorRef, so absent fields get the
 * data class defaults. toJson always writes all five fields in the order above.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InterviewProgressItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InterviewProgressItem>() {
    private val options: JsonReader.Options = JsonReader.Options.of("key", "title", "description",
        "state", "occurred_at")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "key")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "occurredAt")

    @Volatile
    private var constructorRef: Constructor<InterviewProgressItem>? = null

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("InterviewProgressItem").append(')') }

    override fun fromJson(reader: JsonReader): InterviewProgressItem {
        var key: String? = null
        var title: String? = null
        var description: String? = null
        var state: String? = null
        // This primitive holds 0L as a placeholder. When occurred_at is absent, bit 4 of mask0
        // stays set and the defaults constructor replaces this value with the property's own
        // default.
        var occurredAt: Long = 0L
        // Bits 0 to 4 map to key, title, description, state and occurredAt, in the same order as
        // options. A cleared bit means the field was read, and a repeated name just overwrites its
        // variable.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null is not accepted for any field: Util.unexpectedNull builds an
                    // exception naming both the property and the JSON name, and that exception is
                    // thrown here.
                    key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key",
                        reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "title", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "description", "description", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    state = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state",
                        "state", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    occurredAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "occurredAt", "occurred_at", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        // With all five bits cleared the mask is 0xffffffe0 (-32). With only key and state present
        // the mask is 0xfffffff6, so the reflective path runs and title, description and
        // occurredAt fall back to "", "" and 0.
        return if (mask0 == 0xffffffe0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            InterviewProgressItem(
                key = key as String,
                title = title as String,
                description = description as String,
                state = state as String,
                occurredAt = occurredAt
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor (cached after first lookup)
            val localConstructor: Constructor<InterviewProgressItem> = this.constructorRef ?:
                    InterviewProgressItem::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The arguments follow the constructor's declared order: the five values, then the
            // mask, then null for the marker parameter.
            localConstructor.newInstance(
                key,
                title,
                description,
                state,
                occurredAt,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: InterviewProgressItem?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("key")
        stringAdapter.toJson(writer, value_.key)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("state")
        stringAdapter.toJson(writer, value_.state)
        writer.name("occurred_at")
        longAdapter.toJson(writer, value_.occurredAt)
        writer.endObject()
    }
}
