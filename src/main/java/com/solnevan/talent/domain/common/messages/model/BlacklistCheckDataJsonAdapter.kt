/*
 * Converts BlacklistCheckData to and from JSON, honouring the Kotlin default for isBlocked when
 * the key is missing. fromJson tracks which defaulted parameters were seen in a bit mask, then
 * picks the plain constructor when all were supplied or the synthetic defaults constructor
 * otherwise, caching that reflected constructor.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class BlacklistCheckDataJsonAdapter(moshi: Moshi) : JsonAdapter<BlacklistCheckData>() {

    /**
     * Single-entry table, so selectName returns 0 for is_blocked and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("is_blocked")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "isBlocked")

    /**
     * Volatile so a constructor cached by one thread is visible to others; a race only repeats the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<BlacklistCheckData>? = null

    /**
     * Capacity 40 equals 21 for "GeneratedJsonAdapter(", 18 for the class name and 1 for ")".
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("BlacklistCheckData").append(')')
    }

    override fun fromJson(reader: JsonReader): BlacklistCheckData {
        // Mask -1 sets every bit, meaning use the default for every defaulted parameter until a
        // key clears its bit.
        var isBlocked: Int? = 0
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // is_blocked was declared non-null but is null in JSON — distinct from absent.
                    isBlocked = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isBlocked",
                            "is_blocked", reader)
                    // Clears bit 0 to mark isBlocked as supplied, leaving 0xfffffffe.
                    mask0 = 0xfffffffe.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"is_blocked":1} ends with mask 0xfffffffe and takes the direct path; {} keeps
        // mask -1 and goes through reflection so the constructor fills in 0.
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return BlacklistCheckData(
                isBlocked = isBlocked!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor with a mask and a marker
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<BlacklistCheckData> = this.constructorRef ?:
                BlacklistCheckData::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
            // Arguments are the placeholder value, the mask and a null marker; the set bit 0 makes
            // the constructor ignore the placeholder and use the default.
            return localConstructor.newInstance(
                isBlocked,
                mask0,
                null
            )
        }
    }

    /**
     * Always writes is_blocked, including when it still holds the default 0.
     */
    override fun toJson(writer: JsonWriter, value_: BlacklistCheckData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("is_blocked")
        intAdapter.toJson(writer, value_.isBlocked)
        writer.endObject()
    }
}
