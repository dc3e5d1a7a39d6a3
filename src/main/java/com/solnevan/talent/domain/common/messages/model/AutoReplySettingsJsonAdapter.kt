/*
 * Reads and writes AutoReplySettings JSON by hand, matching keys through a fixed option table.
 * fromJson collects each known field into a local, skips unknown keys, and only builds the object
 * after endObject, throwing when is_enabled is absent or null. toJson always writes all three keys
 * in the same order.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AutoReplySettingsJsonAdapter(moshi: Moshi) : JsonAdapter<AutoReplySettings>() {

    /**
     * Key order fixes the indices that selectName returns below: is_enabled 0, reply_type 1,
     * content 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("is_enabled",
        "reply_type",
        "content")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isEnabled")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "replyType")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "content")

    /**
     * Capacity 39 equals the text length: "GeneratedJsonAdapter(" is 21 chars, plus 17 for the
     * class name, plus 1 for ")".
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("AutoReplySettings").append(')')
    }

    override fun fromJson(reader: JsonReader): AutoReplySettings {
        // Nullable so that a key never seen stays null and can be told apart from a parsed false.
        var isEnabled: Boolean? = null
        var replyType: Int? = null
        var content: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // is_enabled was declared non-null but is null in JSON — distinct from absent.
                    isEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isEnabled",
                            "is_enabled", reader)
                }
                // A JSON null and a missing key both leave replyType null; the record cannot tell
                // them apart.
                1 -> replyType = nullableIntAdapter.fromJson(reader)
                2 -> content = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing is_enabled throws here; the constructor is reached only with a real Boolean.
        return AutoReplySettings(
            isEnabled = isEnabled ?: throw Util.missingProperty("isEnabled", "is_enabled", reader),
            replyType = replyType,
            content = content,
        )
    }

    /**
     * Refuses a null record itself, while null field values are passed to the nullable adapters.
     */
    override fun toJson(writer: JsonWriter, value_: AutoReplySettings?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("is_enabled")
        booleanAdapter.toJson(writer, value_.isEnabled)
        writer.name("reply_type")
        nullableIntAdapter.toJson(writer, value_.replyType)
        writer.name("content")
        nullableStringAdapter.toJson(writer, value_.content)
        writer.endObject()
    }
}
