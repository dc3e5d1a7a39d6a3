/*
 * Converts InterviewAvailableAction to and from a JSON object with the keys key and name. fromJson
 * skips unknown keys and rejects explicit nulls. It tracks which keys were present in a bitmask,
 * so an absent key falls back to the class default of an empty string. toJson always writes both
 * keys.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class InterviewAvailableActionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<InterviewAvailableAction>() {
    private val options: JsonReader.Options = JsonReader.Options.of("key", "name")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "key")
    @Volatile
    private var constructorRef: Constructor<InterviewAvailableAction>? = null

    override fun toString(): String = "GeneratedJsonAdapter(InterviewAvailableAction)"

    override fun fromJson(reader: JsonReader): InterviewAvailableAction {
        var key: String? = null
        var name: String? = null
        // Bit 0 marks key as unread and bit 1 marks name as unread. Each bit is cleared once its
        // value has been read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    key = stringAdapter.fromJson(reader)
                    if (key == null) {
                        throw Util.unexpectedNull("key", "key", reader)
                    }
                    mask0 = mask0 and 0x0000001.inv()
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                    mask0 = mask0 and 0x0000002.inv()
                }
            }
        }
        reader.endObject()
        // For example, with both keys present the mask is -1 with bits 0 and 1 cleared, which is
        // 0xfffffffc, so the plain constructor is used. If name is missing the mask is 0xfffffffd,
        // and the path below gives name its default "".
        if (mask0 == 0xfffffffc.toInt()) {
            return InterviewAvailableAction(
                key = key!!,
                name = name!!,
            )
        }
        // The cached constructor takes both strings, the mask and a null marker. The mask tells it
        // which parameters should take their defaults.
        val localConstructor: Constructor<InterviewAvailableAction> =
            this.constructorRef ?: InterviewAvailableAction::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also {
            this.constructorRef = it
        }
        return localConstructor.newInstance(
            key,
            name,
            mask0,
            null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: InterviewAvailableAction?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("key")
        stringAdapter.toJson(writer, value.key)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }
}
