/*
 * Converts between JSON objects and PrivateCallData, using the snake_case keys in options.
 * fromJson clears one mask bit per key it reads and rejects an explicit null for middle_number or
 * expires_at. It then builds the object through the primary constructor when every key was
 * present, or otherwise through a cached reflective constructor that applies the declared defaults
 * for the missing keys. toJson writes all three keys in a fixed order.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter for [PrivateCallData]. Absent keys fall back to the class defaults;
 * an explicit null for `middle_number` or `expires_at` throws via `Util.unexpectedNull`.
 */
class PrivateCallDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PrivateCallData>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("middle_number", "title", "expires_at")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "middleNumber")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "expiresAt")

    @Volatile
    private var constructorRef: Constructor<PrivateCallData>? = null

    @OptIn(ExperimentalStdlibApi::class)
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("PrivateCallData").append(')')
    }

    override fun fromJson(reader: JsonReader): PrivateCallData {
        var middleNumber: String? = null
        var title: String? = null
        // Starts at 0L rather than null because, when the key is absent, this value still goes to
        // a primitive long constructor parameter, and reflection cannot pass null there. The mask
        // then makes the constructor use the declared default.
        var expiresAt: Long? = 0L
        // Bits 0, 1 and 2 stand for middle_number, title and expires_at, and each is cleared once
        // its key is read. Any bit still set makes the defaults constructor substitute that
        // property's declared default.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // `middle_number` may be absent but not null.
                    middleNumber = stringAdapter.fromJson(reader)
                    if (middleNumber == null) {
                        throw Util.unexpectedNull("middleNumber", "middle_number", reader)
                    }
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    // `title` is nullable, so a null value passes straight through to the
                    // property (it carries a `null` declared default anyway).
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    // `expires_at` may be absent but not null.
                    expiresAt = longAdapter.fromJson(reader)
                    if (expiresAt == null) {
                        throw Util.unexpectedNull("expiresAt", "expires_at", reader)
                    }
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
                -1 -> {
                    // An unknown key is skipped along with its value, and a repeated key
                    // overwrites the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -8 is -1 with bits 0 to 2 cleared. Both non-null fields were then read and null-checked,
        // so the !! cannot throw. For input holding only middle_number the mask is -2, so title
        // becomes null and expiresAt becomes 0L.
        return if (mask0 == -8) {
            // All three keys were read, so no defaults are needed.
            PrivateCallData(middleNumber!!, title, expiresAt!!)
        } else {
            // The trailing int and marker parameters receive the mask and a null placeholder.
            val localConstructor = constructorRef
                ?: PrivateCallData::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, java.lang.Long.TYPE,
                    Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
            localConstructor.newInstance(middleNumber, title, expiresAt, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: PrivateCallData?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }

        writer.beginObject()
        writer.name("middle_number")
        stringAdapter.toJson(writer, value_.middleNumber)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("expires_at")
        longAdapter.toJson(writer, value_.expiresAt)
        writer.endObject()
    }
}
