/*
 * Converts AuthDeferredVerify to and from a JSON object with the keys show_popup, message and
 * interval_days. fromJson reads the keys in any order, skips unknown ones, rejects explicit nulls
 * and clears one mask bit per key it sees. If all three keys appear it calls the primary
 * constructor; otherwise it calls the reflected defaults constructor, cached in constructorRef, so
 * absent keys take the class's defaults. toJson writes all three keys.
 */
package com.solnevan.talent.domain.account.auth.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AuthDeferredVerifyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AuthDeferredVerify>() {
    /**
     * The index selectName returns for a key is its position here, which the 0 to 2 branches in
     * fromJson rely on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("show_popup", "message",
        "interval_days")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "showPopup")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "message")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "intervalDays")

    /**
     * Filled on the first fromJson call that lacks a key and reused afterwards; a race between
     * threads can only repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<AuthDeferredVerify>? = null

    /**
     * 40 is the exact length: 21 + 18 + 1 characters.
     */
    override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("AuthDeferredVerify").append(')')
        }

    override fun fromJson(reader: JsonReader): AuthDeferredVerify {
        var showPopup: Boolean? = false
        var message: String? = null
        var intervalDays: Int? = 0
        // Bit 0 is show_popup, bit 1 message and bit 2 interval_days; starting at -1 marks all
        // three as still to be defaulted.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null here throws a JsonDataException naming showPopup and show_popup,
                    // instead of falling back to the default.
                    showPopup = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("showPopup", "show_popup", reader)
                    // Will consume the valueMask in the end.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
                            "message", reader)
                    // Will consume the valueMask in the end.
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    intervalDays = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("intervalDays",
                            "interval_days", reader)
                    // Will consume the valueMask in the end.
                    mask = mask and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 means the three low bits are all cleared. Example: JSON holding only message
        // leaves mask at 0xfffffffd, so the defaults constructor is used.
        if (mask == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return AuthDeferredVerify(
                showPopup = showPopup!!,
                message = message!!,
                intervalDays = intervalDays!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                AuthDeferredVerify::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // The mask goes in the Int slot after intervalDays, and the trailing null fills the
            // marker parameter.
            return localConstructor.newInstance(showPopup, message, intervalDays, mask,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value: AuthDeferredVerify?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Defaults are written out too, so a parsed object with absent keys comes back with every
        // key present.
        writer.beginObject()
        writer.name("show_popup")
        booleanAdapter.toJson(writer, value.showPopup)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.name("interval_days")
        intAdapter.toJson(writer, value.intervalDays)
        writer.endObject()
    }
}
